/*
 * Maps a JSON object with four optional keys onto RawItem. The three text fields share one String
 * adapter, and "image" goes to the adapter Moshi supplies for RawFile. fromJson keeps one local
 * per field, fills whichever keys appear in any order, skips unknown keys, and then calls the
 * constructor once. toJson writes the four names in a fixed order, each followed by its value.
 */
package com.ixvelia.core.data.webservice.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class RawItemJsonAdapter(moshi: Moshi) : JsonAdapter<RawItem>() {
  private val options: JsonReader.Options = JsonReader.Options.of("title", "description", "image",
      "custom_bullet")

  /**
   * This single adapter serves title, description and custom_bullet; "title" is only the name
   * passed to the lookup.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "title")

  private val nullableRawFileAdapter: JsonAdapter<RawFile?> = moshi.adapter<RawFile?>(RawFile::class.java,
      emptySet(), "image")

  public override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("RawItem").append(')') }

  public override fun fromJson(reader: JsonReader): RawItem {
    var title: String? = null
    var description: String? = null
    var image: RawFile? = null
    var custom_bullet: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Indices follow the order of names in options: 0 title, 1 description, 2 image, 3
      // custom_bullet. For example, {"custom_bullet": "*", "size": 3} sets only custom_bullet,
      // skips "size", and leaves the other three null.
      when (reader.selectName(options)) {
        0 ->
          title = nullableStringAdapter.fromJson(reader)
        1 ->
          description = nullableStringAdapter.fromJson(reader)
        2 ->
          image = nullableRawFileAdapter.fromJson(reader)
        3 ->
          custom_bullet = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RawItem(
        title = title,
        description = description,
        image = image,
        custom_bullet = custom_bullet
    )
  }

  public override fun toJson(writer: JsonWriter, value_: RawItem?) {
      // Throws on a null RawItem; nullable RawItem values must go through nullSafe().
      if (value_ == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("title")
      nullableStringAdapter.toJson(writer, value_.title)
      writer.name("description")
      nullableStringAdapter.toJson(writer, value_.description)
      writer.name("image")
      nullableRawFileAdapter.toJson(writer, value_.image)
      writer.name("custom_bullet")
      nullableStringAdapter.toJson(writer, value_.custom_bullet)
      writer.endObject()
  }
}

/*
 * Reads and writes RawTeaser as a JSON object with the keys title, image, type and video_url.
 * Every field is nullable and has no default. When reading, the last value seen for each key is
 * kept, absent keys stay null, and unknown keys are skipped. When writing, all four names are
 * emitted in a fixed order, and the nested image is handled by the Moshi adapter for RawFile.
 * Whether null values appear in the output depends on the writer's serializeNulls setting.
 */
package com.ixvelia.core.data.webservice.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class RawTeaserJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RawTeaser>() {
  private val options: JsonReader.Options = JsonReader.Options.of("title", "image", "type", "video_url")

  /**
   * One string adapter serves title, type and video_url.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "title")

  private val nullableRawFileAdapter: JsonAdapter<RawFile?> = moshi.adapter(RawFile::class.java,
      emptySet(), "image")

  override fun toJson(writer: JsonWriter, value: RawTeaser?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    nullableStringAdapter.toJson(writer, value.title)
    writer.name("image")
    nullableRawFileAdapter.toJson(writer, value.image)
    writer.name("type")
    nullableStringAdapter.toJson(writer, value.type)
    writer.name("video_url")
    nullableStringAdapter.toJson(writer, value.video_url)
    writer.endObject()
  }

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("RawTeaser").append(')') }

  override fun fromJson(reader: JsonReader): RawTeaser {
    var title: String? = null
    var image: RawFile? = null
    var type: String? = null
    var video_url: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives the key's index in options, or -1 for an unknown key; an unknown key is
      // dropped together with its value.
      when (reader.selectName(options)) {
        0 -> title = nullableStringAdapter.fromJson(reader)
        1 -> image = nullableRawFileAdapter.fromJson(reader)
        2 -> type = nullableStringAdapter.fromJson(reader)
        3 -> video_url = nullableStringAdapter.fromJson(reader)
        -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
          }
      }
    }
    reader.endObject()
    return RawTeaser(
        title = title,
        image = image,
        type = type,
        video_url = video_url
    )
  }
}

/*
 * Maps RawGalleryWrapper to and from a JSON object with "title", "description" and "image" keys.
 * Both text fields share one nullable string adapter. The image goes to the RawFile adapter that
 * Moshi supplies, so a nested image object is parsed by that adapter's own rules.
 */
package com.ixvelia.core.data.webservice.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class RawGalleryWrapperJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RawGalleryWrapper>() {
  /**
   * Indexes 0 to 2 in this list must match the branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "description", "image")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "title")

  private val nullableRawFileAdapter: JsonAdapter<RawFile?> = moshi.adapter(RawFile::class.java,
      emptySet(), "image")

  override fun toJson(writer: JsonWriter, value_: RawGalleryWrapper?) {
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
    writer.endObject()
  }

  /**
   * Capacity 39 is 21 characters of prefix, plus 17 for the class name and one for the
   * parenthesis.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("RawGalleryWrapper").append(')')
    }

  /**
   * Keys missing from the object leave their fields null, unknown keys are skipped, and a
   * duplicate key keeps the last value.
   */
  override fun fromJson(reader: JsonReader): RawGalleryWrapper {
    var title: String? = null
    var description: String? = null
    var image: RawFile? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> title = nullableStringAdapter.fromJson(reader)
        1 -> description = nullableStringAdapter.fromJson(reader)
        2 -> image = nullableRawFileAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RawGalleryWrapper(
        title = title,
        description = description,
        image = image)
  }
}

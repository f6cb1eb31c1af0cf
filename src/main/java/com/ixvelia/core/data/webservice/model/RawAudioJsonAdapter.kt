/*
 * Converts RawAudio to and from a JSON object with the keys duration, title, file and image, where
 * every property is nullable. fromJson reads each known key through a nested adapter for its type
 * and skips unknown keys. An absent key stays null, so an empty object yields a RawAudio with four
 * null properties. toJson always names all four keys, and the writer's serializeNulls setting
 * decides whether null values are emitted.
 */
package com.ixvelia.core.data.webservice.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class RawAudioJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RawAudio>() {
  private val options: JsonReader.Options = JsonReader.Options.of("duration", "title", "file",
      "image")

  /**
   * The boxed Integer type lets a JSON null duration map to null.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "duration")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "title")

  /**
   * file and image share this adapter because both are RawFile.
   */
  private val nullableRawFileAdapter: JsonAdapter<RawFile?> = moshi.adapter(RawFile::class.java,
      emptySet(), "file")

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("RawAudio").append(')')
  }

  override fun fromJson(reader: JsonReader): RawAudio {
    var duration: Int? = null
    var title: String? = null
    var file: RawFile? = null
    var image: RawFile? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A repeated key keeps the last value read.
        0 -> duration = nullableIntAdapter.fromJson(reader)
        1 -> title = nullableStringAdapter.fromJson(reader)
        2 -> file = nullableRawFileAdapter.fromJson(reader)
        3 -> image = nullableRawFileAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value as well keeps nested content under unknown keys from being read as
          // fields.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RawAudio(
        duration = duration,
        title = title,
        file = file,
        image = image
    )
  }

  override fun toJson(writer: JsonWriter, value_: RawAudio?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("duration")
    nullableIntAdapter.toJson(writer, value_.duration)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("file")
    nullableRawFileAdapter.toJson(writer, value_.file)
    writer.name("image")
    nullableRawFileAdapter.toJson(writer, value_.image)
    writer.endObject()
  }
}

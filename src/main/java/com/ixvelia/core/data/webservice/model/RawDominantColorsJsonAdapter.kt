/*
 * Maps a JSON object with optional muted_dark and vibrant_light strings to RawDominantColors and
 * back. Both fields are nullable, so reading never fails on a missing or null field and just
 * leaves that field null.
 */
package com.ixvelia.core.data.webservice.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class RawDominantColorsJsonAdapter(moshi: Moshi) : JsonAdapter<RawDominantColors>() {
  private val options: JsonReader.Options = JsonReader.Options.of("muted_dark", "vibrant_light")

  /**
   * One adapter serves both fields, even though it is requested with the muted_dark name.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java, emptySet(), "muted_dark")

  override fun toString(): String = "GeneratedJsonAdapter(RawDominantColors)"

  override fun fromJson(reader: JsonReader): RawDominantColors {
    var muted_dark: String? = null
    var vibrant_light: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> muted_dark = nullableStringAdapter.fromJson(reader)
        1 -> vibrant_light = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"muted_dark":"#000"} yields vibrant_light = null with no error.
    return RawDominantColors(
        muted_dark = muted_dark,
        vibrant_light = vibrant_light
    )
  }

  override fun toJson(writer: JsonWriter, value_: RawDominantColors?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("muted_dark")
    // A null field is passed on as JSON null, and whether its name appears in the output depends
    // on the writer's null-serialization setting.
    nullableStringAdapter.toJson(writer, value_.muted_dark)
    writer.name("vibrant_light")
    nullableStringAdapter.toJson(writer, value_.vibrant_light)
    writer.endObject()
  }
}

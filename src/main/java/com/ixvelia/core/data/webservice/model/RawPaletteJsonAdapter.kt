/*
 * Reads and writes RawPalette as a JSON object with the single key "dominant_colors". The nested
 * object goes to the adapter Moshi supplies for RawDominantColors, which is resolved once in the
 * constructor and reused on every call. As in the other adapters, unknown keys are skipped and the
 * result is built after endObject.
 */
package com.ixvelia.core.data.webservice.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class RawPaletteJsonAdapter(moshi: Moshi) : JsonAdapter<RawPalette>() {
  private val options: JsonReader.Options = JsonReader.Options.of("dominant_colors")

  private val nullableRawDominantColorsAdapter: JsonAdapter<RawDominantColors?> =
      moshi.adapter<RawDominantColors?>(RawDominantColors::class.java, emptySet(),
      "dominant_colors")

  public override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("RawPalette").append(')') }

  public override fun fromJson(reader: JsonReader): RawPalette {
    var dominant_colors: RawDominantColors? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // 0 is "dominant_colors". For {"dominant_colors": {...}, "vibrant": 1}, the nested object is
      // handed to the RawDominantColors adapter and "vibrant" is skipped with its whole value.
      when (reader.selectName(options)) {
        0 ->
          dominant_colors = nullableRawDominantColorsAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // endObject consumes the closing brace, which leaves the reader positioned correctly when this
    // object is nested inside another.
    reader.endObject()
    return RawPalette(
        dominant_colors = dominant_colors
    )
  }

  public override fun toJson(writer: JsonWriter, value_: RawPalette?) {
      // A null palette throws here; callers need nullSafe() to accept null.
      if (value_ == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("dominant_colors")
      nullableRawDominantColorsAdapter.toJson(writer, value_.dominant_colors)
      writer.endObject()
  }
}

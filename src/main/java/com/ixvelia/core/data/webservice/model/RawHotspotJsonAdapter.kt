/*
 * Reads and writes RawHotspot as a JSON object with "title", "description" and "coordinates" keys.
 * The two text fields share one string adapter, and the coordinates go to the RawCoordinates
 * adapter obtained from Moshi, which handles the nested value.
 */
package com.ixvelia.core.data.webservice.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class RawHotspotJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RawHotspot>() {
  /**
   * selectName returns the position in this list, so "coordinates" is index 2 in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "description",
      "coordinates")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "title")

  private val nullableRawCoordinatesAdapter: JsonAdapter<RawCoordinates?> =
      moshi.adapter(RawCoordinates::class.java, emptySet(), "coordinates")

  /**
   * Keys are written in the same order as the options list, and a null hotspot is refused before
   * any output starts.
   */
  override fun toJson(writer: JsonWriter, value_: RawHotspot?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("coordinates")
    nullableRawCoordinatesAdapter.toJson(writer, value_.coordinates)
    writer.endObject()
  }

  /**
   * Capacity 32: the 21-character prefix, 10 for the class name and one for the parenthesis.
   */
  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("RawHotspot").append(')')
    }

  override fun fromJson(reader: JsonReader): RawHotspot {
    var title: String? = null
    var description: String? = null
    var coordinates: RawCoordinates? = null
    // beginObject requires the next token to open an object, so a JSON array or string here ends
    // in an exception.
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> title = nullableStringAdapter.fromJson(reader)
        1 -> description = nullableStringAdapter.fromJson(reader)
        2 -> coordinates = nullableRawCoordinatesAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RawHotspot(
        title = title,
        description = description,
        coordinates = coordinates)
  }
}

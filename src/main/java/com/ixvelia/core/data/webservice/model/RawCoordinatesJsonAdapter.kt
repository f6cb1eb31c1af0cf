/*
 * Converts between a JSON object with string fields x and y and a RawCoordinates value. Reading
 * walks the object once, matches keys through a fixed option table, and checks for required fields
 * only after the object closes. Writing emits both fields in a fixed order through one shared
 * String adapter.
 */
package com.ixvelia.core.data.webservice.model

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class RawCoordinatesJsonAdapter(moshi: Moshi) : JsonAdapter<RawCoordinates>() {
  /**
   * The indices here are what selectName returns, so their order must match the when branches in
   * fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("x", "y")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "x")

  override fun toString(): String = "GeneratedJsonAdapter(RawCoordinates)"

  override fun fromJson(reader: JsonReader): RawCoordinates {
    var x: String? = null
    var y: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A duplicate key overwrites the earlier value, so {"x":"1","x":"2","y":"3"} yields x = "2".
      when (reader.selectName(options)) {
        0 -> x = stringAdapter.fromJson(reader) ?: throw Util.
            unexpectedNull("x", "x", reader)
        1 -> y = stringAdapter.fromJson(reader) ?: throw Util.
            unexpectedNull("y", "y", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RawCoordinates(
        x = x ?: throw Util.missingProperty("x", "x", reader),
        y = y ?: throw Util.missingProperty("y", "y", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: RawCoordinates?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("x")
    stringAdapter.toJson(writer, value_.x)
    writer.name("y")
    stringAdapter.toJson(writer, value_.y)
    writer.endObject()
  }
}

/*
 * Reads and writes RawPoint as a JSON object with the keys "x" and "y". One nullable Double
 * adapter, fetched at construction, handles both coordinates. fromJson accepts the keys in any
 * order, ignores others, and leaves absent ones null; toJson always writes x first, then y.
 */
package com.ixvelia.core.data.webservice.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class RawPointJsonAdapter(moshi: Moshi) : JsonAdapter<RawPoint>() {
  private val options: JsonReader.Options = JsonReader.Options.of("x", "y")

  /**
   * Shared by both coordinates; the "x" argument is only the name passed to the lookup, and "y"
   * uses the same adapter.
   */
  private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter<Double?>(Double::class.javaObjectType,
      emptySet(), "x")

  public override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("RawPoint").append(')') }

  public override fun fromJson(reader: JsonReader): RawPoint {
    var x: Double? = null
    var y: Double? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // 0 is "x" and 1 is "y", so {"y": 2.5, "z": 0} yields RawPoint(x = null, y = 2.5).
      when (reader.selectName(options)) {
        0 ->
          x = nullableDoubleAdapter.fromJson(reader)
        1 ->
          y = nullableDoubleAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RawPoint(
        x = x,
        y = y
    )
  }

  public override fun toJson(writer: JsonWriter, value_: RawPoint?) {
      // Null points are rejected; wrap the adapter with nullSafe() to write them.
      if (value_ == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("x")
      nullableDoubleAdapter.toJson(writer, value_.x)
      writer.name("y")
      nullableDoubleAdapter.toJson(writer, value_.y)
      writer.endObject()
  }
}

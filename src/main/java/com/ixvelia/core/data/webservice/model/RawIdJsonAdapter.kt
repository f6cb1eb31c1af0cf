/*
 * Converts between a JSON object and RawId with Moshi's streaming reader and writer, passing the
 * one "id" value to a nullable Long adapter taken from the Moshi instance at construction. Reading
 * keeps the field in a local and builds RawId once the object closes; writing calls name("id") and
 * lets the Long adapter write the value, null included.
 */
package com.ixvelia.core.data.webservice.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class RawIdJsonAdapter(moshi: Moshi) : JsonAdapter<RawId>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter<Long?>(Long::class.javaObjectType,
      emptySet(), "id")

  /**
   * The capacity of 27 is exactly the length of "GeneratedJsonAdapter(RawId)": 21 for the prefix,
   * 5 for the name and 1 for the closing bracket.
   */
  public override fun toString(): String = buildString(27) {
      append("GeneratedJsonAdapter(").append("RawId").append(')') }

  public override fun fromJson(reader: JsonReader): RawId {
    var id: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Index 0 is "id". Index -1 is any other key, and both its name and value are skipped, so
      // {"id": 5, "extra": 1} yields RawId(id = 5). A repeated "id" keeps the last value, and a
      // missing one leaves id null.
      when (reader.selectName(options)) {
        0 ->
          id = nullableLongAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RawId(
        id = id
    )
  }

  public override fun toJson(writer: JsonWriter, value_: RawId?) {
      if (value_ == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("id")
      nullableLongAdapter.toJson(writer, value_.id)
      writer.endObject()
  }
}

/*
 * Reads and writes RawIdWrapper as a JSON object with one "data" key. The nested value is read and
 * written by whatever adapter Moshi supplies for RawId, so this class only frames the outer
 * object. beginObject requires an object token, so a top-level array or string makes reading fail.
 * Keys other than "data" are skipped.
 */
package com.ixvelia.core.data.webservice.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class RawIdWrapperJsonAdapter(moshi: Moshi) : JsonAdapter<RawIdWrapper>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data")

  private val nullableRawIdAdapter: JsonAdapter<RawId?> = moshi.adapter<RawId?>(RawId::class.java,
      emptySet(), "data")

  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("RawIdWrapper").append(')') }

  public override fun fromJson(reader: JsonReader): RawIdWrapper {
    // If "data" never appears, this stays null, so {} and {"data": null} both yield
    // RawIdWrapper(data = null).
    var data: RawId? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 ->
          data = nullableRawIdAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RawIdWrapper(
        data = data
    )
  }

  public override fun toJson(writer: JsonWriter, value_: RawIdWrapper?) {
      // A null wrapper is rejected here; nullSafe() is Moshi's wrapper that handles null before
      // this method runs.
      if (value_ == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("data")
      nullableRawIdAdapter.toJson(writer, value_.data)
      writer.endObject()
  }
}

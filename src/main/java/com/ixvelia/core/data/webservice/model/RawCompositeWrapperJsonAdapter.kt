/*
 * Reads the object that carries one composite under "data" and writes it back. The inner value
 * goes to the RawComposite adapter that Moshi supplies.
 */
package com.ixvelia.core.data.webservice.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Moshi adapter for RawCompositeWrapper; a missing or null "data" key yields null.
 */
class RawCompositeWrapperJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RawCompositeWrapper>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data")

  /**
   * This adapter is asked of Moshi rather than built directly, so it is the registered
   * RawComposite adapter. A JSON null for data comes back as null.
   */
  private val dataAdapter: JsonAdapter<RawComposite?> =
      moshi.adapter(RawComposite::class.java, emptySet(), "data")

  override fun toJson(writer: JsonWriter, value_: RawCompositeWrapper?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    dataAdapter.toJson(writer, value_.data)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(RawCompositeWrapper)"

  override fun fromJson(reader: JsonReader): RawCompositeWrapper {
    var data: RawComposite? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Any other key is skipped below. If data appears twice, the later value wins.
        0 -> data = dataAdapter.fromJson(reader)
        -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
          }
      }
    }
    reader.endObject()
    return RawCompositeWrapper(
        data = data
    )
  }
}

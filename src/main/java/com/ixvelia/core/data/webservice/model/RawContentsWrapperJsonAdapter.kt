/*
 * Reads the object that holds a composite's widgets under "data" and writes it back. The list is
 * read element by element by the adapter Moshi has for RawWidget.
 */
package com.ixvelia.core.data.webservice.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * Moshi adapter for RawContentsWrapper; a missing or null "data" key yields null.
 */
class RawContentsWrapperJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RawContentsWrapper>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data")

  /**
   * An empty array gives an empty list, which callers can tell apart from a missing or null data.
   * A value that is not an array makes the read fail.
   */
  private val dataAdapter: JsonAdapter<List<RawWidget>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, RawWidget::class.java), emptySet(), "data")

  override fun toJson(writer: JsonWriter, value_: RawContentsWrapper?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    dataAdapter.toJson(writer, value_.data)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(RawContentsWrapper)"

  override fun fromJson(reader: JsonReader): RawContentsWrapper {
    var data: List<RawWidget>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> data = dataAdapter.fromJson(reader)
        -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
          }
      }
    }
    // This consumes the wrapper's closing brace, so parsing of the enclosing composite continues
    // at its next key.
    reader.endObject()
    return RawContentsWrapper(
        data = data
    )
  }
}

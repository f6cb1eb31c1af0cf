/*
 * Reads and writes a RawFavoriteResponseWrapper as a JSON object with one "data" key, and hands
 * the nested value to the Moshi adapter for RawFavoriteResponse. Reading keeps only that key and
 * skips all others, while writing always emits it.
 */
package com.ixvelia.core.data.webservice.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class RawFavoriteResponseWrapperJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RawFavoriteResponseWrapper>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data")

  private val nullableRawFavoriteResponseAdapter: JsonAdapter<RawFavoriteResponse?> =
      moshi.adapter(RawFavoriteResponse::class.java, emptySet(), "data")

  override fun toJson(writer: JsonWriter, value_: RawFavoriteResponseWrapper?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    nullableRawFavoriteResponseAdapter.toJson(writer, value_.data)
    writer.endObject()
  }

  /**
   * The capacity 48 is the exact length of the result: 21 characters of prefix, 26 for the class
   * name and one for the closing parenthesis.
   */
  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("RawFavoriteResponseWrapper").append(')')
    }

  /**
   * A missing "data" key leaves data null, and a repeated key keeps the last value read.
   */
  override fun fromJson(reader: JsonReader): RawFavoriteResponseWrapper {
    var data: RawFavoriteResponse? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> data = nullableRawFavoriteResponseAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RawFavoriteResponseWrapper(
      data = data)
  }
}

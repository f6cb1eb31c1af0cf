/*
 * Maps RawTerm to and from a JSON object with one "name" key. Reading leaves name null when the
 * key is absent or null, and it skips every other key. If "name" appears more than once, the last
 * value wins. Writing refuses a null RawTerm unless the adapter is wrapped with nullSafe().
 */
package com.ixvelia.core.data.webservice.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class RawTermJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RawTerm>() {
  private val options: JsonReader.Options = JsonReader.Options.of("name")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  override fun toJson(writer: JsonWriter, value: RawTerm?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    nullableStringAdapter.toJson(writer, value.name)
    writer.endObject()
  }

  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("RawTerm").append(')') }

  override fun fromJson(reader: JsonReader): RawTerm {
    var name: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> name = nullableStringAdapter.fromJson(reader)
        -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
          }
      }
    }
    // endObject consumes the closing brace, which leaves the reader positioned after this object
    // for the caller.
    reader.endObject()
    return RawTerm(
        name = name
    )
  }
}

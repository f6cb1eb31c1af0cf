/*
 * Reads and writes RawAuthor as a JSON object with one known key, name. fromJson leaves name null
 * when the key is absent or null, and it skips every other key. toJson always writes the name key.
 */
package com.ixvelia.core.data.webservice.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class RawAuthorJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RawAuthor>() {
  private val options: JsonReader.Options = JsonReader.Options.of("name")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("RawAuthor").append(')')
  }

  override fun fromJson(reader: JsonReader): RawAuthor {
    var name: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // If the name key appears more than once, the last value read wins.
        0 -> name = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value as well keeps nested objects under unknown keys from being parsed
          // as fields.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RawAuthor(
        name = name
    )
  }

  override fun toJson(writer: JsonWriter, value_: RawAuthor?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.endObject()
  }
}

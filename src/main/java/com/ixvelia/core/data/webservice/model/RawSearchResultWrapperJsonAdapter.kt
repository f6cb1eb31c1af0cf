/*
 * Reads and writes the search response envelope, a JSON object whose only recognized key, data,
 * holds the result list. Each element is decoded through the RawSearchResult adapter that Moshi
 * resolves for the list type.
 */
package com.ixvelia.core.data.webservice.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class RawSearchResultWrapperJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RawSearchResultWrapper>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data")

  private val nullableListOfRawSearchResultAdapter: JsonAdapter<List<RawSearchResult>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, RawSearchResult::class.java),
      emptySet(), "data")

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("RawSearchResultWrapper").append(')') }

  override fun fromJson(reader: JsonReader): RawSearchResultWrapper {
    var data: List<RawSearchResult>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A null or missing data key gives a wrapper whose data is null, not an empty list; every
        // other key is skipped.
        0 -> data = nullableListOfRawSearchResultAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RawSearchResultWrapper(
        data = data
    )
  }

  override fun toJson(writer: JsonWriter, value_: RawSearchResultWrapper?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // The data name is written every time, even when the list is null.
    writer.beginObject()
    writer.name("data")
    nullableListOfRawSearchResultAdapter.toJson(writer, value_.data)
    writer.endObject()
  }
}

/*
 * Reads and writes RawTeaserWrapper as a JSON object with a single "data" key holding an array.
 * Work on the elements is handed to the list adapter that Moshi builds for List<RawTeaser>, and
 * that adapter in turn uses the RawTeaser adapter. A missing or null "data" yields null, and any
 * other keys are skipped.
 */
package com.ixvelia.core.data.webservice.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class RawTeaserWrapperJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RawTeaserWrapper>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data")

  /**
   * The parameterized type is needed because the element type of List is erased at runtime, so a
   * plain List class would not tell Moshi to use RawTeaser for the elements.
   */
  private val nullableListOfRawTeaserAdapter: JsonAdapter<List<RawTeaser>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, RawTeaser::class.java), emptySet(), "data")

  override fun toJson(writer: JsonWriter, value: RawTeaserWrapper?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    nullableListOfRawTeaserAdapter.toJson(writer, value.data)
    writer.endObject()
  }

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("RawTeaserWrapper").append(')') }

  override fun fromJson(reader: JsonReader): RawTeaserWrapper {
    var data: List<RawTeaser>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> data = nullableListOfRawTeaserAdapter.fromJson(reader)
        -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
          }
      }
    }
    reader.endObject()
    return RawTeaserWrapper(
        data = data
    )
  }
}

/*
 * Reads and writes RawListWrapper as a JSON object whose "data" key holds an array of integers.
 * The array itself is handled by a list adapter Moshi builds from a parameterized List<Long> type.
 * Unknown keys are skipped, and a missing "data" leaves the field null.
 */
package com.ixvelia.core.data.webservice.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class RawListWrapperJsonAdapter(moshi: Moshi) : JsonAdapter<RawListWrapper>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data")

  /**
   * newParameterizedType describes List<java.lang.Long>; javaObjectType selects the boxed Long, so
   * each element goes through Moshi's Long handling. For example, {"data": [3, 7]} becomes
   * listOf(3L, 7L).
   */
  private val nullableListOfLongAdapter: JsonAdapter<List<Long>?> =
      moshi.adapter<List<Long>?>(Types.newParameterizedType(List::class.java, Long::class.javaObjectType),
      emptySet(), "data")

  /**
   * The capacity of 36 matches the 36 characters of "GeneratedJsonAdapter(RawListWrapper)".
   */
  public override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("RawListWrapper").append(')') }

  public override fun fromJson(reader: JsonReader): RawListWrapper {
    var data: List<Long>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 ->
          data = nullableListOfLongAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RawListWrapper(
        data = data
    )
  }

  public override fun toJson(writer: JsonWriter, value_: RawListWrapper?) {
      if (value_ == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("data")
      nullableListOfLongAdapter.toJson(writer, value_.data)
      writer.endObject()
  }
}

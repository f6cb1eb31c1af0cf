/*
 * Reads and writes RawBurgerWrapper as a JSON object whose only known key, data, holds an array of
 * RawBurger objects. The list is parsed by a nested adapter built from the parameterized
 * List<RawBurger> type, and that adapter handles each element as a RawBurger. A missing or null
 * data key leaves the list null rather than empty.
 */
package com.ixvelia.core.data.webservice.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class RawBurgerWrapperJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RawBurgerWrapper>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data")

  /**
   * Types.newParameterizedType keeps the element type, which a raw List class would lose.
   */
  private val nullableListOfRawBurgerAdapter: JsonAdapter<List<RawBurger>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, RawBurger::class.java), emptySet(),
      "data")

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("RawBurgerWrapper").append(')')
  }

  override fun fromJson(reader: JsonReader): RawBurgerWrapper {
    var data: List<RawBurger>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A repeated data key replaces the earlier list.
        0 -> data = nullableListOfRawBurgerAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RawBurgerWrapper(
        data = data
    )
  }

  override fun toJson(writer: JsonWriter, value_: RawBurgerWrapper?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    nullableListOfRawBurgerAdapter.toJson(writer, value_.data)
    writer.endObject()
  }
}

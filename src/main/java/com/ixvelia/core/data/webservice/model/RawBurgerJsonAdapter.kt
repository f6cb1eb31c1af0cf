/*
 * Reads and writes RawBurger as a JSON object with the keys id, url, title and type. A Long
 * adapter handles id, and one String adapter is shared by the other three keys. Absent or null
 * keys stay null and unknown keys are skipped, so missing data does not make fromJson fail. toJson
 * writes the four keys in declaration order.
 */
package com.ixvelia.core.data.webservice.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class RawBurgerJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RawBurger>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "url", "title", "type")

  /**
   * The boxed Long type lets a JSON null id map to null.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "id")

  /**
   * Although it is labelled url, this adapter also reads and writes title and type.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "url")

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("RawBurger").append(')')
  }

  override fun fromJson(reader: JsonReader): RawBurger {
    var id: Long? = null
    var url: String? = null
    var title: String? = null
    var type: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Example: {"id": 7, "extra": 1} gives id 7 and skips extra, leaving url, title and type
        // null.
        0 -> id = nullableLongAdapter.fromJson(reader)
        1 -> url = nullableStringAdapter.fromJson(reader)
        2 -> title = nullableStringAdapter.fromJson(reader)
        3 -> type = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RawBurger(
        id = id,
        url = url,
        title = title,
        type = type
    )
  }

  override fun toJson(writer: JsonWriter, value_: RawBurger?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableLongAdapter.toJson(writer, value_.id)
    writer.name("url")
    nullableStringAdapter.toJson(writer, value_.url)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("type")
    nullableStringAdapter.toJson(writer, value_.type)
    writer.endObject()
  }
}

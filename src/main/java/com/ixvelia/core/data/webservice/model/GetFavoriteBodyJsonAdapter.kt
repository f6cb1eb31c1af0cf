/*
 * Reads and writes GetFavoriteBody as a JSON object with a single userId key. fromJson skips every
 * other key and throws if userId is null or never appears. toJson throws on a null value and
 * otherwise writes just that one key.
 */
package com.ixvelia.core.data.webservice.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GetFavoriteBodyJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GetFavoriteBody>() {
  private val options: JsonReader.Options = JsonReader.Options.of("userId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "userId")

  /**
   * Capacity 37 covers 21 prefix characters, 15 of the class name and 1 for the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("GetFavoriteBody").append(')') }


  override fun fromJson(reader: JsonReader): GetFavoriteBody {
    var userId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Index 0 is userId; every other name returns -1 and is skipped, so extra keys are ignored.
      when (reader.selectName(options)) {
        0 -> userId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId", "userId",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An input of {} reaches here with userId still null and throws missingProperty.
    return GetFavoriteBody(
        userId = userId ?: throw Util.missingProperty("userId", "userId", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: GetFavoriteBody?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("userId")
    stringAdapter.toJson(writer, value_.userId)
    writer.endObject()
  }
}

/*
 * Converts AddFavoriteBody to and from a JSON object with Moshi, using one shared string adapter
 * for all five fields. fromJson matches each key by its index in options and keeps the last value
 * seen for that key. It builds the object only after endObject, so an explicit null or an absent
 * key ends in an exception rather than a partial object. toJson writes the five keys in a fixed
 * order.
 */
package com.ixvelia.core.data.webservice.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AddFavoriteBodyJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AddFavoriteBody>() {
  /**
   * The index order here fixes the when branches in fromJson: context is 0, ids is 2 and locale is
   * 4.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("context", "userId", "ids",
      "brandCode", "locale")

  /**
   * A single adapter serves every field because each one is a non-null String; null handling is
   * left to the callers below.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "context")

  /**
   * Capacity 37 is the exact result length: 21 characters of prefix, 15 of the class name and 1
   * for the closing parenthesis.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("AddFavoriteBody").append(')') }


  override fun fromJson(reader: JsonReader): AddFavoriteBody {
    var context: String? = null
    var userId: String? = null
    var ids: String? = null
    var brandCode: String? = null
    var locale: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value, and an explicit JSON null throws instead of
      // being stored.
      when (reader.selectName(options)) {
        0 -> context = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("context",
            "context", reader)
        1 -> userId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId",
            "userId", reader)
        2 -> ids = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ids", "ids", reader)
        3 -> brandCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("brandCode",
            "brandCode", reader)
        4 -> locale = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("locale", "locale",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Any key that never appeared leaves its local null, so construction throws missingProperty
    // for the first absent field in parameter order.
    return AddFavoriteBody(
        context = context ?: throw Util.missingProperty("context", "context", reader),
        userId = userId ?: throw Util.missingProperty("userId", "userId", reader),
        ids = ids ?: throw Util.missingProperty("ids", "ids", reader),
        brandCode = brandCode ?: throw Util.missingProperty("brandCode", "brandCode", reader),
        locale = locale ?: throw Util.missingProperty("locale", "locale", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: AddFavoriteBody?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in constructor order no matter what order they were read in.
    writer.beginObject()
    writer.name("context")
    stringAdapter.toJson(writer, value_.context)
    writer.name("userId")
    stringAdapter.toJson(writer, value_.userId)
    writer.name("ids")
    stringAdapter.toJson(writer, value_.ids)
    writer.name("brandCode")
    stringAdapter.toJson(writer, value_.brandCode)
    writer.name("locale")
    stringAdapter.toJson(writer, value_.locale)
    writer.endObject()
  }
}

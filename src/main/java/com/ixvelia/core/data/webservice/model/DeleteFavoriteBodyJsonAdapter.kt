/*
 * Converts DeleteFavoriteBody to and from a JSON object with Moshi, using one shared string
 * adapter for its five fields. fromJson matches keys through options, skips unknown keys and keeps
 * the last value seen for a repeated key. Only after endObject does it check that every field was
 * set, so a missing key or a JSON null throws instead of producing a partial object. toJson
 * rejects a null value and writes the keys in a fixed order.
 */
package com.ixvelia.core.data.webservice.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DeleteFavoriteBodyJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DeleteFavoriteBody>() {
  /**
   * The position in this list is the index that the when in fromJson matches on: id is 2 and
   * locale is 4.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("context", "userId", "id",
      "brandCode", "locale")

  /**
   * A single adapter serves every field because each one is a non-null String; the null checks
   * happen at each call site.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "context")

  /**
   * Capacity 40 is the exact result length: 21 characters of prefix, 18 of the class name and 1
   * for the closing parenthesis.
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("DeleteFavoriteBody").append(')') }


  override fun fromJson(reader: JsonReader): DeleteFavoriteBody {
    var context: String? = null
    var userId: String? = null
    var id: String? = null
    var brandCode: String? = null
    var locale: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value, and an explicit JSON null throws because no
      // field accepts null.
      when (reader.selectName(options)) {
        0 -> context = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("context",
            "context", reader)
        1 -> userId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId",
            "userId", reader)
        2 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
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
    // A key that never appeared leaves its local null, so construction throws missingProperty for
    // the first absent field in parameter order.
    return DeleteFavoriteBody(
        context = context ?: throw Util.missingProperty("context", "context", reader),
        userId = userId ?: throw Util.missingProperty("userId", "userId", reader),
        id = id ?: throw Util.missingProperty("id", "id", reader),
        brandCode = brandCode ?: throw Util.missingProperty("brandCode", "brandCode", reader),
        locale = locale ?: throw Util.missingProperty("locale", "locale", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: DeleteFavoriteBody?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Output order is always context, userId, id, brandCode, locale, whatever the input order was.
    writer.beginObject()
    writer.name("context")
    stringAdapter.toJson(writer, value_.context)
    writer.name("userId")
    stringAdapter.toJson(writer, value_.userId)
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("brandCode")
    stringAdapter.toJson(writer, value_.brandCode)
    writer.name("locale")
    stringAdapter.toJson(writer, value_.locale)
    writer.endObject()
  }
}

/*
 * Reads and writes RawFavoriteArticleGroup as a JSON object with the keys ids, lang and brandCode.
 * fromJson fills one local per key as the names arrive in any order and skips unknown keys. It
 * builds the object only once all three are set. toJson writes the keys in a fixed order.
 */
package com.ixvelia.core.data.webservice.model

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class RawFavoriteArticleGroupJsonAdapter(moshi: Moshi) : JsonAdapter<RawFavoriteArticleGroup>() {
  private val options: JsonReader.Options = JsonReader.Options.of("ids", "lang", "brandCode")

  /**
   * Built from a parameterized List<String> type, so each array element goes through Moshi's
   * String handling.
   */
  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter<List<String>>(Types.newParameterizedType(List::class.java, String::class.java),
      emptySet(), "ids")

  /**
   * Shared by lang and brandCode.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "lang")

  override fun toString(): String = "GeneratedJsonAdapter(RawFavoriteArticleGroup)"

  override fun fromJson(reader: JsonReader): RawFavoriteArticleGroup {
    var ids: List<String>? = null
    var lang: String? = null
    var brandCode: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null here fails at once with unexpectedNull. A key that never appears fails only
        // after endObject, with missingProperty.
        0 -> ids = listOfStringAdapter.fromJson(reader) ?: throw Util.
            unexpectedNull("ids", "ids", reader)
        1 -> lang = stringAdapter.fromJson(reader) ?: throw Util.
            unexpectedNull("lang", "lang", reader)
        2 -> brandCode = stringAdapter.fromJson(reader) ?: throw Util.
            unexpectedNull("brandCode", "brandCode", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"ids":[],"lang":"en"} fails here on brandCode, while an empty ids list is
    // accepted.
    return RawFavoriteArticleGroup(
        ids = ids ?: throw Util.missingProperty("ids", "ids", reader),
        lang = lang ?: throw Util.missingProperty("lang", "lang", reader),
        brandCode = brandCode ?: throw Util.missingProperty("brandCode", "brandCode",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: RawFavoriteArticleGroup?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ids")
    listOfStringAdapter.toJson(writer, value_.ids)
    writer.name("lang")
    stringAdapter.toJson(writer, value_.lang)
    writer.name("brandCode")
    stringAdapter.toJson(writer, value_.brandCode)
    writer.endObject()
  }
}

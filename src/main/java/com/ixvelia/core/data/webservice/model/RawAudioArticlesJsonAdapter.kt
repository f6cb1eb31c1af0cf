/*
 * Converts RawAudioArticles to and from a JSON object whose only known key, audioArticles, holds
 * an array. The array itself is handled by a list adapter that Moshi resolves for List of Long.
 * fromJson skips unknown keys and throws if the array is null or missing. toJson writes the list
 * back under the same key.
 */
package com.ixvelia.core.data.webservice.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class RawAudioArticlesJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RawAudioArticles>() {
  private val options: JsonReader.Options = JsonReader.Options.of("audioArticles")

  /**
   * The element type is the boxed Long class because a parameterized List type cannot take a
   * primitive type argument.
   */
  private val listOfLongAdapter: JsonAdapter<List<Long>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Long::class.javaObjectType),
      emptySet(), "audioArticles")

  /**
   * Capacity 38 covers 21 prefix characters, 16 of the class name and 1 for the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("RawAudioArticles").append(')') }


  override fun fromJson(reader: JsonReader): RawAudioArticles {
    var audioArticles: List<Long>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null in place of the array throws here, and a repeated key replaces the earlier
        // list.
        0 -> audioArticles = listOfLongAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("audioArticles", "audioArticles", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An object without audioArticles, such as {}, throws missingProperty here; an empty array
    // still gives an empty list.
    return RawAudioArticles(
        audioArticles = audioArticles ?: throw Util.missingProperty("audioArticles",
            "audioArticles", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: RawAudioArticles?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("audioArticles")
    // The whole list is written as one JSON array by the list adapter.
    listOfLongAdapter.toJson(writer, value_.audioArticles)
    writer.endObject()
  }
}

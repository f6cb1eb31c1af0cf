/*
 * Converts RawAudioArticlesWrapper to and from a JSON object whose four keys each hold a
 * RawAudioArticles value, parsed by one shared nested adapter. fromJson gathers each key into a
 * local and skips unknown keys. It builds the object only after the closing brace, so a missing or
 * null key fails the whole read. toJson writes the four keys in a fixed order.
 */
package com.ixvelia.core.data.webservice.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RawAudioArticlesWrapperJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RawAudioArticlesWrapper>() {
  /**
   * selectName returns indices 0 to 3 in this order, and the when branches in fromJson depend on
   * it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("da", "se", "no", "fi")

  /**
   * One adapter serves all four properties because they share the same type.
   */
  private val rawAudioArticlesAdapter: JsonAdapter<RawAudioArticles> =
      moshi.adapter(RawAudioArticles::class.java, emptySet(), "da")

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("RawAudioArticlesWrapper").append(')')
  }

  override fun fromJson(reader: JsonReader): RawAudioArticlesWrapper {
    var da: RawAudioArticles? = null
    var se: RawAudioArticles? = null
    var no: RawAudioArticles? = null
    var fi: RawAudioArticles? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null throws here, before the missing-property check is reached. A
        // repeated key overwrites the earlier value.
        0 -> da = rawAudioArticlesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("da", "da",
            reader)
        1 -> se = rawAudioArticlesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("se", "se",
            reader)
        2 -> no = rawAudioArticlesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("no", "no",
            reader)
        3 -> fi = rawAudioArticlesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fi", "fi",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both the name and its value must be consumed so the reader is left at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: an object with only da, se and no arrives here with fi still null, so the read
    // fails and names fi.
    return RawAudioArticlesWrapper(
        da = da ?: throw Util.missingProperty("da", "da", reader),
        se = se ?: throw Util.missingProperty("se", "se", reader),
        no = no ?: throw Util.missingProperty("no", "no", reader),
        fi = fi ?: throw Util.missingProperty("fi", "fi", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: RawAudioArticlesWrapper?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("da")
    rawAudioArticlesAdapter.toJson(writer, value_.da)
    writer.name("se")
    rawAudioArticlesAdapter.toJson(writer, value_.se)
    writer.name("no")
    rawAudioArticlesAdapter.toJson(writer, value_.no)
    writer.name("fi")
    rawAudioArticlesAdapter.toJson(writer, value_.fi)
    writer.endObject()
  }
}

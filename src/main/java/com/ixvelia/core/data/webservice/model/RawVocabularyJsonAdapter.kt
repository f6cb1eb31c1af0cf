/*
 * Converts between a JSON object and RawVocabulary, where both taxonomy and terms are optional.
 * Each name is matched against the two prebuilt options. Its value is decoded by the String or
 * List adapter that the constructor gets from Moshi, and unknown names are skipped. An absent key
 * and an explicit null both leave the field null.
 */
package com.ixvelia.core.data.webservice.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class RawVocabularyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RawVocabulary>() {
    private val options: JsonReader.Options = JsonReader.Options.of("taxonomy", "terms")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "taxonomy")
    private val nullableListOfRawTermAdapter: JsonAdapter<List<RawTerm>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, RawTerm::class.java), emptySet(),
        "terms")

    override fun toString(): String = buildString(35) {
            append("GeneratedJsonAdapter(").append("RawVocabulary").append(')')
        }
    override fun fromJson(reader: JsonReader): RawVocabulary {
        reader.beginObject()
        var taxonomy: String? = null
        var terms: List<RawTerm>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> taxonomy = nullableStringAdapter.fromJson(reader)
                // A repeated key overwrites the earlier value, so the last occurrence wins.
                1 -> terms = nullableListOfRawTermAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return RawVocabulary(
            taxonomy = taxonomy,
            terms = terms
        )
    }

    override fun toJson(writer: JsonWriter, value_: RawVocabulary?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Both names are always written, even when their values are null; the delegate adapters
        // decide how a null is emitted.
        writer.name("taxonomy")
        nullableStringAdapter.toJson(writer, value_.taxonomy)
        writer.name("terms")
        nullableListOfRawTermAdapter.toJson(writer, value_.terms)
        writer.endObject()
    }
}

/*
 * Converts between a JSON object and RawVocabularyWrapper, whose data list is required. The name
 * options and the list adapter are built once from the given Moshi. fromJson decodes the data
 * value through the list adapter, which decodes each element as RawVocabulary, and skips other
 * names. toJson writes one data key and rejects a null wrapper.
 */
package com.ixvelia.core.data.webservice.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class RawVocabularyWrapperJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RawVocabularyWrapper>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data")
    private val listOfRawVocabularyAdapter: JsonAdapter<List<RawVocabulary>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, RawVocabulary::class.java),
        emptySet(), "data")

    override fun toString(): String = buildString(42) {
            append("GeneratedJsonAdapter(").append("RawVocabularyWrapper").append(')')
        }
    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): RawVocabularyWrapper {
        reader.beginObject()
        var data: List<RawVocabulary>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    data = listOfRawVocabularyAdapter.fromJson(reader)
                    // An explicit null fails at once; the error names the property data_ and the
                    // JSON key data.
                    if (data == null) {
                        throw Util.unexpectedNull("data_", "data", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If no data key appeared at all, the elvis branch raises a missing-property error
        // instead.
        return RawVocabularyWrapper(
            data = data ?: throw Util.missingProperty("data_", "data", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: RawVocabularyWrapper?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        listOfRawVocabularyAdapter.toJson(writer, value_.data)
        writer.endObject()
    }
}

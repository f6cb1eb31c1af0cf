/*
 * Reads and writes RawCategoryWrapper by unwrapping the "data" key and handing the nested object
 * to whatever adapter Moshi supplies for RawCategory. fromJson walks the object once. The "data"
 * value goes to that adapter, unknown keys and their values are skipped, and a missing key leaves
 * data null.
 */
package com.ixvelia.core.data.webservice.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class RawCategoryWrapperJsonAdapter(moshi: Moshi) : JsonAdapter<RawCategoryWrapper>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data")

    /**
     * The adapter is looked up once, at construction, so the Moshi instance must already be able
     * to provide one for RawCategory.
     */
    private val nullableRawCategoryAdapter: JsonAdapter<RawCategory?> =
            moshi.adapter(RawCategory::class.java,
                    emptySet(), "data")

    override fun toString(): String {
        return buildString(40) {
            append("GeneratedJsonAdapter(").append("RawCategoryWrapper").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): RawCategoryWrapper {
        reader.beginObject()
        var data: RawCategory? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> data = nullableRawCategoryAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return RawCategoryWrapper(
                data = data
        )
    }

    override fun toJson(writer: JsonWriter, value: RawCategoryWrapper?) {
        // A null wrapper is rejected rather than written as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        nullableRawCategoryAdapter.toJson(writer, value.data)
        writer.endObject()
    }
}

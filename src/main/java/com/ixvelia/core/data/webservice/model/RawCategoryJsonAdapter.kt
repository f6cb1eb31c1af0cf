/*
 * Converts a JSON object to and from RawCategory with Moshi's streaming reader and writer, and
 * handles only the "name" key. Reading matches each key against a prebuilt options table and
 * passes the "name" value to a nullable String adapter. Any other key is skipped. Writing emits
 * "name" followed by that adapter's output for value.name.
 */
package com.ixvelia.core.data.webservice.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class RawCategoryJsonAdapter(moshi: Moshi) : JsonAdapter<RawCategory>() {
    /**
     * For "name", selectName returns index 0 from this table. Any other key yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "name")

    override fun toString(): String {
        return buildString(33) {
            append("GeneratedJsonAdapter(").append("RawCategory").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): RawCategory {
        reader.beginObject()
        var name: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> name = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return RawCategory(
                name = name
        )
    }

    override fun toJson(writer: JsonWriter, value: RawCategory?) {
        // A null value is rejected here. To write null, wrap this adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.endObject()
    }
}

/*
 * Converts between JSON objects and VimeoMetadata for Moshi, where all six properties are required
 * and non-null. Three delegate adapters, for Long, String and Int, are obtained once from the
 * supplied Moshi instance, and the String one serves all four text fields. Reading collects values
 * into nullable locals in any key order and rejects a JSON null at once at its key. A key that
 * never appears is caught only after the object closes, when the constructor call checks each
 * local. Writing emits all six keys in one fixed order.
 */
package com.ixvelia.core.data.webservice.vimeo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class VimeoMetadataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<VimeoMetadata>() {
    /**
     * Each name's index here matches the branch number in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "description",
        "thumbnail_large", "user_name", "duration")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "title")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "duration")

    /**
     * The capacity of 35 is the label's length: 21 for the prefix, 13 for the type name and 1 for
     * the parenthesis.
     */
    override fun toString(): String = buildString(35) {
            append("GeneratedJsonAdapter(").append("VimeoMetadata").append(')')
        }

    override fun fromJson(reader: JsonReader): VimeoMetadata {
        var id: Long? = null
        var title: String? = null
        var description: String? = null
        var thumbnail_large: String? = null
        var user_name: String? = null
        var duration: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = longAdapter.fromJson(reader)
                    // A key that is present but whose value reads as null fails here with an
                    // exception naming the property; the later branches repeat this check for
                    // their own fields.
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                1 -> {
                    title = stringAdapter.fromJson(reader)
                    if (title == null) {
                        throw Util.unexpectedNull("title", "title", reader)
                    }
                }
                2 -> {
                    description = stringAdapter.fromJson(reader)
                    if (description == null) {
                        throw Util.unexpectedNull("description", "description", reader)
                    }
                }
                3 -> {
                    thumbnail_large = stringAdapter.fromJson(reader)
                    if (thumbnail_large == null) {
                        throw Util.unexpectedNull("thumbnail_large", "thumbnail_large", reader)
                    }
                }
                4 -> {
                    user_name = stringAdapter.fromJson(reader)
                    if (user_name == null) {
                        throw Util.unexpectedNull("user_name", "user_name", reader)
                    }
                }
                5 -> {
                    duration = intAdapter.fromJson(reader)
                    if (duration == null) {
                        throw Util.unexpectedNull("duration", "duration", reader)
                    }
                }
                -1 -> {
                    // Unknown keys, such as any extra field in the response, are skipped together
                    // with their whole value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Each elvis throws missingProperty when its key never appeared, so a payload lacking, for
        // example, duration fails only after the whole object has been read.
        return VimeoMetadata(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            title = title ?: throw Util.missingProperty("title", "title", reader),
            description = description ?: throw Util.missingProperty("description",
                "description", reader),
            thumbnail_large = thumbnail_large ?: throw Util.missingProperty("thumbnail_large",
                "thumbnail_large", reader),
            user_name = user_name ?: throw Util.missingProperty("user_name", "user_name", reader),
            duration = duration ?: throw Util.missingProperty("duration", "duration", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: VimeoMetadata?) {
        // Null input is rejected; wrapping this adapter with nullSafe allows writing null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("description")
        stringAdapter.toJson(writer, value_.description)
        writer.name("thumbnail_large")
        stringAdapter.toJson(writer, value_.thumbnail_large)
        writer.name("user_name")
        stringAdapter.toJson(writer, value_.user_name)
        writer.name("duration")
        intAdapter.toJson(writer, value_.duration)
        writer.endObject()
    }
}

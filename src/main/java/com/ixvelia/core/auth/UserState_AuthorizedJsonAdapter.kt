/*
 * Converts UserState.Authorized to and from a JSON object with the string fields userId and
 * favoritesId, using Moshi's streaming reader and writer. fromJson stores each field as its key
 * appears and skips unknown keys. It builds the object only after endObject, so key order in the
 * input doesn't matter. toJson writes both fields in a fixed order through the same String
 * adapter.
 */
package com.ixvelia.core.auth

import com.ixvelia.core.auth.UserState.Authorized
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class UserState_AuthorizedJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Authorized>() {
    /**
     * The order of names here sets the indexes that selectName returns below (0 is userId, 1 is
     * favoritesId), so reordering them means changing the when branches too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("userId", "favoritesId")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "userId")

    @Suppress("NullableProblems")
    override fun fromJson(reader: JsonReader): Authorized {
        var userId: String? = null
        var favoritesId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key set to JSON null throws instead of being treated as absent. If a key
                // repeats, the last value wins.
                0 -> userId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId", "userId", reader)
                1 -> favoritesId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("favoritesId", "favoritesId", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared throws missingProperty, so both fields are required.
        return Authorized(
            userId = userId ?: throw Util.missingProperty("userId", "userId", reader),
            favoritesId = favoritesId ?: throw Util.missingProperty("favoritesId", "favoritesId", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: Authorized?) {
        // A null top-level value can't be written here; callers must wrap the adapter with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("userId")
        stringAdapter.toJson(writer, value_.userId)
        writer.name("favoritesId")
        stringAdapter.toJson(writer, value_.favoritesId)
        writer.endObject()
    }

    /**
     * The capacity fits the text exactly: 21 characters for "GeneratedJsonAdapter(", 20 for
     * "UserState.Authorized" and 1 for ")" make 42.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("UserState.Authorized").append(')')
    }
}

/*
 * Converts UserState.Unauthorized to and from a JSON object whose only field, reason, is handled
 * by Moshi's adapter for UnauthorizedReason. fromJson skips unknown keys and requires reason to be
 * present and non-null. toJson writes that single field.
 */
package com.ixvelia.core.auth

import com.ixvelia.core.auth.UserState.Unauthorized
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class UserState_UnauthorizedJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Unauthorized>() {
    /**
     * selectName returns 0 for reason and -1 for any other key, which the when below matches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("reason")

    private val unauthorizedReasonAdapter: JsonAdapter<UnauthorizedReason> =
        moshi.adapter(UnauthorizedReason::class.java, emptySet(), "reason")

    @Suppress("NullableProblems")
    override fun fromJson(reader: JsonReader): Unauthorized {
        var reason: UnauthorizedReason? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null reason throws. A reason name that the enum adapter doesn't know
                // fails inside that adapter.
                0 -> reason = unauthorizedReasonAdapter.fromJson(reader) ?: throw Util.unexpectedNull("reason", "reason", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If the object has no reason key at all, missingProperty is thrown.
        return Unauthorized(
            reason = reason ?: throw Util.missingProperty("reason", "reason", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: Unauthorized?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("reason")
        unauthorizedReasonAdapter.toJson(writer, value_.reason)
        writer.endObject()
    }

    /**
     * 21 characters for "GeneratedJsonAdapter(", plus 22 for "UserState.Unauthorized", plus 1 for
     * ")" give the capacity of 44.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("UserState.Unauthorized").append(')')
    }
}

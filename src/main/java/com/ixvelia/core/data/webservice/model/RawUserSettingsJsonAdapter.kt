/*
 * Converts between a JSON object and RawUserSettings, whose only field favoriteArticles is
 * required. The constructor builds the name options and a list adapter from the given Moshi once.
 * fromJson matches each name against those options, hands the value to the list adapter, skips
 * other names, and builds the result after the object closes. toJson writes the same single-key
 * object and rejects a null value instead of writing JSON null.
 */
package com.ixvelia.core.data.webservice.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class RawUserSettingsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RawUserSettings>() {
    private val options: JsonReader.Options = JsonReader.Options.of("favoriteArticles")
    private val listOfRawFavoriteArticleGroupAdapter:
            JsonAdapter<List<RawFavoriteArticleGroup>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            RawFavoriteArticleGroup::class.java), emptySet(), "favoriteArticles")

    override fun toString(): String = buildString(37) {
            append("GeneratedJsonAdapter(").append("RawUserSettings").append(')')
        }
    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): RawUserSettings {
        reader.beginObject()
        var favoriteArticles: List<RawFavoriteArticleGroup>? = null
        while (reader.hasNext()) {
            // selectName returns an index into options, so 0 means favoriteArticles and -1 means
            // any other name. A later duplicate key replaces the earlier list.
            when (reader.selectName(options)) {
                0 -> {
                    favoriteArticles = listOfRawFavoriteArticleGroupAdapter.fromJson(reader)
                    if (favoriteArticles == null) {
                        throw Util.unexpectedNull("favoriteArticles",
                            "favoriteArticles", reader)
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
        // If the key never appeared, a missing-property error is raised here. This is separate
        // from the explicit null rejected above.
        return RawUserSettings(
            favoriteArticles = favoriteArticles ?: throw Util.missingProperty("favoriteArticles",
                "favoriteArticles", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: RawUserSettings?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("favoriteArticles")
        listOfRawFavoriteArticleGroupAdapter.toJson(writer, value_.favoriteArticles)
        writer.endObject()
    }
}

/*
 * Converts between JSON objects and RawWidget values for Moshi, mapping sixteen snake_case keys to
 * properties of the same names. The constructor gets one delegate adapter for each distinct
 * property type from the supplied Moshi instance, and both directions reuse those adapters.
 * Reading accepts keys in any order, matches each name against a prebuilt options table whose
 * positions drive the dispatch, and builds the widget only after the closing brace. Writing emits
 * every key in one fixed order. Every property is nullable, so no key is required.
 */
package com.ixvelia.core.data.webservice.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class RawWidgetJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RawWidget>() {
    /**
     * A name's position in this list is the index selectName returns, so reordering or inserting a
     * name means renumbering the branches in fromJson to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "body", "title",
        "description", "is_lead", "file", "image", "embed_url", "caption", "images",
        "display_hint", "code", "quote", "author", "hotspots", "items")

    /**
     * One String adapter serves all ten string properties; the trailing name only labels the
     * property in Moshi's error messages.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "type")

    /**
     * javaObjectType selects the boxed Boolean, so a JSON null for is_lead reads as null instead
     * of failing as it would with the primitive type.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "is_lead")

    /**
     * This adapter reads and writes both the file and the image properties.
     */
    private val nullableRawFileAdapter: JsonAdapter<RawFile?> = moshi.adapter(RawFile::class.java,
        emptySet(), "file")

    private val nullableListOfRawGalleryWrapperAdapter: JsonAdapter<List<RawGalleryWrapper>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, RawGalleryWrapper::class.java),
        emptySet(), "images")

    private val nullableListOfRawHotspotAdapter: JsonAdapter<List<RawHotspot>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, RawHotspot::class.java),
        emptySet(), "hotspots")

    private val nullableListOfRawItemAdapter: JsonAdapter<List<RawItem>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, RawItem::class.java),
        emptySet(), "items")

    /**
     * The capacity of 31 is exactly the label's length: 21 for the prefix, 9 for the type name and
     * 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(31) {
            append("GeneratedJsonAdapter(").append("RawWidget").append(')')
        }

    /**
     * Every local starts as null and stays null when its key is absent, so an empty object {}
     * yields a RawWidget with all sixteen properties null; a key that appears twice keeps its last
     * value.
     */
    override fun fromJson(reader: JsonReader): RawWidget {
        var type: String? = null
        var body: String? = null
        var title: String? = null
        var description: String? = null
        var is_lead: Boolean? = null
        var file: RawFile? = null
        var image: RawFile? = null
        var embed_url: String? = null
        var caption: String? = null
        var images: List<RawGalleryWrapper>? = null
        var display_hint: String? = null
        var code: String? = null
        var quote: String? = null
        var author: String? = null
        var hotspots: List<RawHotspot>? = null
        var items: List<RawItem>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's position in options, or -1 when the name is not listed.
            when (reader.selectName(options)) {
                0 -> type = nullableStringAdapter.fromJson(reader)
                1 -> body = nullableStringAdapter.fromJson(reader)
                2 -> title = nullableStringAdapter.fromJson(reader)
                3 -> description = nullableStringAdapter.fromJson(reader)
                4 -> is_lead = nullableBooleanAdapter.fromJson(reader)
                5 -> file = nullableRawFileAdapter.fromJson(reader)
                6 -> image = nullableRawFileAdapter.fromJson(reader)
                7 -> embed_url = nullableStringAdapter.fromJson(reader)
                8 -> caption = nullableStringAdapter.fromJson(reader)
                9 -> images = nullableListOfRawGalleryWrapperAdapter.fromJson(reader)
                10 -> display_hint = nullableStringAdapter.fromJson(reader)
                11 -> code = nullableStringAdapter.fromJson(reader)
                12 -> quote = nullableStringAdapter.fromJson(reader)
                13 -> author = nullableStringAdapter.fromJson(reader)
                14 -> hotspots = nullableListOfRawHotspotAdapter.fromJson(reader)
                15 -> items = nullableListOfRawItemAdapter.fromJson(reader)
                -1 -> {
                    // For an unknown key the name has not been consumed yet, so it must be skipped
                    // before its value, which may be any nested structure.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The widget is built only after endObject has consumed the closing brace, which leaves
        // the reader positioned just after this object.
        return RawWidget(
            type = type,
            body = body,
            title = title,
            description = description,
            is_lead = is_lead,
            file = file,
            image = image,
            embed_url = embed_url,
            caption = caption,
            images = images,
            display_hint = display_hint,
            code = code,
            quote = quote,
            author = author,
            hotspots = hotspots,
            items = items
        )
    }

    /**
     * Null input is rejected here; a caller that must write a null widget has to use the nullSafe
     * wrapper named in the message.
     */
    override fun toJson(writer: JsonWriter, value_: RawWidget?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every key is written, in the options order, even when its value is null; whether a null
        // pair appears in the output depends on the writer's serializeNulls setting.
        writer.name("type")
        nullableStringAdapter.toJson(writer, value_.type)
        writer.name("body")
        nullableStringAdapter.toJson(writer, value_.body)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("is_lead")
        nullableBooleanAdapter.toJson(writer, value_.is_lead)
        writer.name("file")
        nullableRawFileAdapter.toJson(writer, value_.file)
        writer.name("image")
        nullableRawFileAdapter.toJson(writer, value_.image)
        writer.name("embed_url")
        nullableStringAdapter.toJson(writer, value_.embed_url)
        writer.name("caption")
        nullableStringAdapter.toJson(writer, value_.caption)
        writer.name("images")
        nullableListOfRawGalleryWrapperAdapter.toJson(writer, value_.images)
        writer.name("display_hint")
        nullableStringAdapter.toJson(writer, value_.display_hint)
        writer.name("code")
        nullableStringAdapter.toJson(writer, value_.code)
        writer.name("quote")
        nullableStringAdapter.toJson(writer, value_.quote)
        writer.name("author")
        nullableStringAdapter.toJson(writer, value_.author)
        writer.name("hotspots")
        nullableListOfRawHotspotAdapter.toJson(writer, value_.hotspots)
        writer.name("items")
        nullableListOfRawItemAdapter.toJson(writer, value_.items)
        writer.endObject()
    }
}

/*
 * Converts RawFile to and from a JSON object with ten keys, one per property. A single string
 * adapter serves all seven text fields, and the point, palette and double fields each use their
 * own adapter from the supplied Moshi instance. Reading fills local variables as keys arrive, in
 * any order, and builds the RawFile once the object closes.
 */
package com.ixvelia.core.data.webservice.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class RawFileJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RawFile>() {
  /**
   * The order of these names fixes the index that selectName returns, so the branches in fromJson
   * must keep the same order: "url" is 0 and "color_palette" is 9.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("url", "title", "description",
      "caption", "alt", "copyright", "language", "focalpoint", "aspectratio", "color_palette")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "url")

  private val nullableRawPointAdapter: JsonAdapter<RawPoint?> = moshi.adapter(RawPoint::class.java,
      emptySet(), "focalpoint")

  private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.java,
      emptySet(), "aspectratio")

  private val nullableRawPaletteAdapter: JsonAdapter<RawPalette?> =
      moshi.adapter(RawPalette::class.java, emptySet(), "color_palette")

  /**
   * Writes all ten keys in the same order as the options list, each through the adapter that
   * matches its property type.
   */
  override fun toJson(writer: JsonWriter, value_: RawFile?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("url")
    nullableStringAdapter.toJson(writer, value_.url)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("caption")
    nullableStringAdapter.toJson(writer, value_.caption)
    writer.name("alt")
    nullableStringAdapter.toJson(writer, value_.alt)
    writer.name("copyright")
    nullableStringAdapter.toJson(writer, value_.copyright)
    writer.name("language")
    nullableStringAdapter.toJson(writer, value_.language)
    writer.name("focalpoint")
    nullableRawPointAdapter.toJson(writer, value_.focalpoint)
    writer.name("aspectratio")
    nullableDoubleAdapter.toJson(writer, value_.aspectratio)
    writer.name("color_palette")
    nullableRawPaletteAdapter.toJson(writer, value_.color_palette)
    writer.endObject()
  }

  /**
   * Capacity 29: 21 characters of prefix, 7 for "RawFile" and the closing parenthesis.
   */
  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("RawFile").append(')')
    }

  /**
   * Any key absent from the JSON leaves its property null, and a repeated key keeps the last value
   * read.
   */
  override fun fromJson(reader: JsonReader): RawFile {
    var url: String? = null
    var title: String? = null
    var description: String? = null
    var caption: String? = null
    var alt: String? = null
    var copyright: String? = null
    var language: String? = null
    var focalpoint: RawPoint? = null
    var aspectratio: Double? = null
    var color_palette: RawPalette? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> url = nullableStringAdapter.fromJson(reader)
        1 -> title = nullableStringAdapter.fromJson(reader)
        2 -> description = nullableStringAdapter.fromJson(reader)
        3 -> caption = nullableStringAdapter.fromJson(reader)
        4 -> alt = nullableStringAdapter.fromJson(reader)
        5 -> copyright = nullableStringAdapter.fromJson(reader)
        6 -> language = nullableStringAdapter.fromJson(reader)
        7 -> focalpoint = nullableRawPointAdapter.fromJson(reader)
        8 -> aspectratio = nullableDoubleAdapter.fromJson(reader)
        9 -> color_palette = nullableRawPaletteAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value after an unknown name must be skipped as well, or the next selectName call
          // would land on that value instead of on a name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RawFile(
        url = url,
        title = title,
        description = description,
        caption = caption,
        alt = alt,
        copyright = copyright,
        language = language,
        focalpoint = focalpoint,
        aspectratio = aspectratio,
        color_palette = color_palette)
  }
}

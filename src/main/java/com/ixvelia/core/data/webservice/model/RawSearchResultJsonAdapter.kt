/*
 * Reads and writes RawSearchResult as a JSON object with six keys, each handled by a nullable
 * Moshi adapter that is built once per instance. Because every field is optional, fromJson never
 * raises its own missing or null error. It fills only the locals whose keys it sees and passes the
 * rest as null.
 */
package com.ixvelia.core.data.webservice.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class RawSearchResultJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RawSearchResult>() {
  /**
   * Indexes 0 to 5 here line up with the branches in fromJson, so the order of this list and the
   * order of those branches must change together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "image",
      "description", "published_at", "estimated_reading_time")

  /**
   * javaObjectType asks Moshi for the boxed Long adapter, so a JSON null can map to a Kotlin null;
   * the Int adapter below does the same.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "title")

  private val nullableRawFileAdapter: JsonAdapter<RawFile?> = moshi.adapter(RawFile::class.java,
      emptySet(), "image")

  private val nullableRawTimestampAdapter: JsonAdapter<RawTimestamp?> =
      moshi.adapter(RawTimestamp::class.java, emptySet(), "published_at")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "estimated_reading_time")

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("RawSearchResult").append(')') }

  override fun fromJson(reader: JsonReader): RawSearchResult {
    var id: Long? = null
    var title: String? = null
    var image: RawFile? = null
    var description: String? = null
    var published_at: RawTimestamp? = null
    var estimated_reading_time: Int? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // A key repeated in one object overwrites the earlier value; with two title entries, the
      // second one is kept.
      when (reader.selectName(options)) {
        0 -> id = nullableLongAdapter.fromJson(reader)
        1 -> title = nullableStringAdapter.fromJson(reader)
        2 -> image = nullableRawFileAdapter.fromJson(reader)
        3 -> description = nullableStringAdapter.fromJson(reader)
        4 -> published_at = nullableRawTimestampAdapter.fromJson(reader)
        5 -> estimated_reading_time = nullableIntAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it
          reader.skipName()
          // skipValue discards the whole value of an unknown key, including nested objects or
          // arrays, so parsing resumes at the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RawSearchResult(
        id = id,
        title = title,
        image = image,
        description = description,
        published_at = published_at,
        estimated_reading_time = estimated_reading_time
    )
  }

  /**
   * Writes all six names in a fixed order; null fields go through nullValue, so whether they
   * appear in the output depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: RawSearchResult?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableLongAdapter.toJson(writer, value_.id)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("image")
    nullableRawFileAdapter.toJson(writer, value_.image)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("published_at")
    nullableRawTimestampAdapter.toJson(writer, value_.published_at)
    writer.name("estimated_reading_time")
    nullableIntAdapter.toJson(writer, value_.estimated_reading_time)
    writer.endObject()
  }
}

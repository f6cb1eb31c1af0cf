/*
 * Turns one composite object of the content API into a RawComposite and back, with one field
 * adapter per value type, each resolved once in the constructor from the given Moshi. fromJson
 * matches each key against options and hands the value to the adapter for that slot. It builds the
 * object once the closing brace has been read. toJson writes the same 17 keys in the same order.
 * Nested values such as author, contents or related go through their own adapters, so related
 * composites are parsed by this class again.
 */
package com.ixvelia.core.data.webservice.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * Moshi adapter for RawComposite. Every field is optional: a missing key or a JSON null leaves the
 * property null. The when branches in fromJson follow the order of the names in options.
 */
class RawCompositeJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RawComposite>() {
  /**
   * selectName returns the index of a name in this list, or -1 for any other key, so moving or
   * inserting a name shifts every later branch in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "description", "author", "status", "lead_image", "image", "published_at", "updated_at", "estimated_reading_time", "audio", "category", "contents", "related", "teasers", "vocabularies", "exclude_platforms")

  /**
   * This adapter is resolved for the boxed Long, so a JSON null can yield null. A fraction, or a
   * number too large for a Long, makes the read fail instead of being rounded.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> =
      moshi.adapter(Long::class.javaObjectType, emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "title")

  private val nullableRawAuthorAdapter: JsonAdapter<RawAuthor?> =
      moshi.adapter(RawAuthor::class.java, emptySet(), "author")

  /**
   * One adapter serves both lead_image and image. In the same way, one string adapter reads title,
   * description and status, and the timestamp adapter below reads both published_at and
   * updated_at.
   */
  private val nullableRawFileAdapter: JsonAdapter<RawFile?> =
      moshi.adapter(RawFile::class.java, emptySet(), "lead_image")

  private val nullableRawTimestampAdapter: JsonAdapter<RawTimestamp?> =
      moshi.adapter(RawTimestamp::class.java, emptySet(), "published_at")

  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "estimated_reading_time")

  private val nullableRawAudioAdapter: JsonAdapter<RawAudio?> =
      moshi.adapter(RawAudio::class.java, emptySet(), "audio")

  private val nullableRawCategoryWrapperAdapter: JsonAdapter<RawCategoryWrapper?> =
      moshi.adapter(RawCategoryWrapper::class.java, emptySet(), "category")

  private val nullableRawContentsWrapperAdapter: JsonAdapter<RawContentsWrapper?> =
      moshi.adapter(RawContentsWrapper::class.java, emptySet(), "contents")

  private val nullableRawCompositesListWrapperAdapter: JsonAdapter<RawCompositesListWrapper?> =
      moshi.adapter(RawCompositesListWrapper::class.java, emptySet(), "related")

  private val nullableRawTeaserWrapperAdapter: JsonAdapter<RawTeaserWrapper?> =
      moshi.adapter(RawTeaserWrapper::class.java, emptySet(), "teasers")

  private val nullableRawVocabularyWrapperAdapter: JsonAdapter<RawVocabularyWrapper?> =
      moshi.adapter(RawVocabularyWrapper::class.java, emptySet(), "vocabularies")

  /**
   * Types.newParameterizedType builds the runtime type List<String>, which a Class object alone
   * can't express, so Moshi chooses its collection adapter with a string adapter for each element.
   */
  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "exclude_platforms")

  override fun toString(): String = "GeneratedJsonAdapter(RawComposite)"

  /**
   * Example: for {"id": 7, "extra": [1], "title": null} the names give 0, -1 and 1. So id becomes
   * 7, the array is skipped whole, and title stays null, as does every other field. A key given
   * twice keeps its last value, since each branch simply assigns.
   */
  override fun fromJson(reader: JsonReader): RawComposite {
    var id: Long? = null
    var title: String? = null
    var description: String? = null
    var author: RawAuthor? = null
    var status: String? = null
    var lead_image: RawFile? = null
    var image: RawFile? = null
    var published_at: RawTimestamp? = null
    var updated_at: RawTimestamp? = null
    var estimated_reading_time: Int? = null
    var audio: RawAudio? = null
    var category: RawCategoryWrapper? = null
    var contents: RawContentsWrapper? = null
    var related: RawCompositesListWrapper? = null
    var teasers: RawTeaserWrapper? = null
    var vocabularies: RawVocabularyWrapper? = null
    var exclude_platforms: List<String>? = null
    // This throws when the next token is not an object, and that includes a bare JSON null. A
    // caller that accepts null for the whole composite needs a nullSafe wrapper around this
    // adapter.
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = nullableLongAdapter.fromJson(reader)
        1 -> title = nullableStringAdapter.fromJson(reader)
        2 -> description = nullableStringAdapter.fromJson(reader)
        3 -> author = nullableRawAuthorAdapter.fromJson(reader)
        4 -> status = nullableStringAdapter.fromJson(reader)
        5 -> lead_image = nullableRawFileAdapter.fromJson(reader)
        6 -> image = nullableRawFileAdapter.fromJson(reader)
        7 -> published_at = nullableRawTimestampAdapter.fromJson(reader)
        8 -> updated_at = nullableRawTimestampAdapter.fromJson(reader)
        9 -> estimated_reading_time = nullableIntAdapter.fromJson(reader)
        10 -> audio = nullableRawAudioAdapter.fromJson(reader)
        11 -> category = nullableRawCategoryWrapperAdapter.fromJson(reader)
        12 -> contents = nullableRawContentsWrapperAdapter.fromJson(reader)
        13 -> related = nullableRawCompositesListWrapperAdapter.fromJson(reader)
        14 -> teasers = nullableRawTeaserWrapperAdapter.fromJson(reader)
        15 -> vocabularies = nullableRawVocabularyWrapperAdapter.fromJson(reader)
        16 -> exclude_platforms = nullableListOfStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes a whole nested object or array, so an unknown key of any shape
          // leaves the reader at the next name.
          reader.skipValue()
        }
      }
    }
    // This is reached only once hasNext is false. It consumes the closing brace, so a caller
    // reading an enclosing array or object continues at the right token.
    reader.endObject()
    // No key is required, so an empty object {} yields a RawComposite with all 17 properties null.
    return RawComposite(
        id = id,
        title = title,
        description = description,
        author = author,
        status = status,
        lead_image = lead_image,
        image = image,
        published_at = published_at,
        updated_at = updated_at,
        estimated_reading_time = estimated_reading_time,
        audio = audio,
        category = category,
        contents = contents,
        related = related,
        teasers = teasers,
        vocabularies = vocabularies,
        exclude_platforms = exclude_platforms
    )
  }

  /**
   * Every key is written even when its value is null. With the writer's default of not serializing
   * nulls, Moshi drops such a name together with its null, so only the set fields appear. Reading
   * that output back yields the same nulls.
   */
  override fun toJson(writer: JsonWriter, value_: RawComposite?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableLongAdapter.toJson(writer, value_.id)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("author")
    nullableRawAuthorAdapter.toJson(writer, value_.author)
    writer.name("status")
    nullableStringAdapter.toJson(writer, value_.status)
    writer.name("lead_image")
    nullableRawFileAdapter.toJson(writer, value_.lead_image)
    writer.name("image")
    nullableRawFileAdapter.toJson(writer, value_.image)
    writer.name("published_at")
    nullableRawTimestampAdapter.toJson(writer, value_.published_at)
    writer.name("updated_at")
    nullableRawTimestampAdapter.toJson(writer, value_.updated_at)
    writer.name("estimated_reading_time")
    nullableIntAdapter.toJson(writer, value_.estimated_reading_time)
    writer.name("audio")
    nullableRawAudioAdapter.toJson(writer, value_.audio)
    writer.name("category")
    nullableRawCategoryWrapperAdapter.toJson(writer, value_.category)
    writer.name("contents")
    nullableRawContentsWrapperAdapter.toJson(writer, value_.contents)
    writer.name("related")
    nullableRawCompositesListWrapperAdapter.toJson(writer, value_.related)
    writer.name("teasers")
    nullableRawTeaserWrapperAdapter.toJson(writer, value_.teasers)
    writer.name("vocabularies")
    nullableRawVocabularyWrapperAdapter.toJson(writer, value_.vocabularies)
    writer.name("exclude_platforms")
    nullableListOfStringAdapter.toJson(writer, value_.exclude_platforms)
    writer.endObject()
  }
}

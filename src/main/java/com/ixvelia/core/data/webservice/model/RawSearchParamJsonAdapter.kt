/*
 * Reads and writes RawSearchParam as a JSON object with the keys query, page, per_page, facets and
 * sorting. Each value goes through a Moshi adapter that is resolved once, when the adapter is
 * constructed. fromJson gathers fields into nullable locals, then builds the object, and fails
 * when a required field is absent or null. toJson writes the same five keys in a fixed order.
 */
package com.ixvelia.core.data.webservice.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

class RawSearchParamJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RawSearchParam>() {
  /**
   * selectName returns indexes 0 to 4 in this order, matching the branches in fromJson, so
   * reordering this list means renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("query", "page", "per_page",
      "facets", "sorting")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "query")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "page")

  private val nullableMapOfStringListOfStringAdapter: JsonAdapter<Map<String, List<String>>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      Types.newParameterizedType(List::class.java, String::class.java)), emptySet(), "facets")

  private val rawSortTypeAdapter: JsonAdapter<RawSortType> = moshi.adapter(RawSortType::class.java,
      emptySet(), "sorting")

  @Volatile
  private var constructorRef: Constructor<RawSearchParam>? = null

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("RawSearchParam").append(')') }

  /**
   * Keys may arrive in any order; a key that appears twice keeps its last value.
   */
  override fun fromJson(reader: JsonReader): RawSearchParam {
    var query: String? = null
    var page: Int? = null
    var per_page: Int? = null
    var facets: Map<String, List<String>>? = null
    var sorting: RawSortType? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> query = nullableStringAdapter.fromJson(reader)
        // page, per_page and sorting are required: an explicit JSON null fails here, and an absent
        // key fails when the object is built below.
        1 -> page = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("page", "page",
            reader)
        2 -> per_page = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("per_page",
            "per_page", reader)
        // facets may be null or absent, which leaves id and category null as well.
        3 -> facets = nullableMapOfStringListOfStringAdapter.fromJson(reader)
        4 -> sorting = rawSortTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sorting",
            "sorting", reader)
        -1 -> {
          // Unknown name, skip it
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // id and category are not passed, so they default from facets: {"color":["red","blue"]} gives
    // id "color" and category "red", and an empty map gives null for both.
    return RawSearchParam(
        query = query,
        page = page ?: throw Util.missingProperty("page", "page", reader),
        per_page = per_page ?: throw Util.missingProperty("per_page", "per_page", reader),
        facets = facets,
        sorting = sorting ?: throw Util.missingProperty("sorting", "sorting", reader)
    )
  }

  /**
   * Only the five JSON keys are written; id and category are never emitted here, so reading the
   * output rebuilds them from facets.
   */
  override fun toJson(writer: JsonWriter, value_: RawSearchParam?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("query")
    nullableStringAdapter.toJson(writer, value_.query)
    writer.name("page")
    intAdapter.toJson(writer, value_.page)
    writer.name("per_page")
    intAdapter.toJson(writer, value_.per_page)
    writer.name("facets")
    nullableMapOfStringListOfStringAdapter.toJson(writer, value_.facets)
    writer.name("sorting")
    rawSortTypeAdapter.toJson(writer, value_.sorting)
    writer.endObject()
  }
}

/*
 * Converts RawTimestamp to and from a JSON object with a "date" key. The date text is handled by
 * whatever LocalDateTime adapter the supplied Moshi instance returns. Because of that, the date
 * format is set where that Moshi instance is configured, not here. An absent or null "date" gives
 * a null date, and any other keys are skipped.
 */
package com.ixvelia.core.data.webservice.model

import org.threeten.bp.LocalDateTime as DateTime
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class RawTimestampJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RawTimestamp>() {
  private val options: JsonReader.Options = JsonReader.Options.of("date")

  /**
   * Looked up once when this adapter is built and reused for every read and write.
   */
  private val nullableLocalDateTimeAdapter: JsonAdapter<DateTime?> =
      moshi.adapter(DateTime::class.java,
      emptySet(), "date")

  override fun toJson(writer: JsonWriter, value: RawTimestamp?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("date")
    nullableLocalDateTimeAdapter.toJson(writer, value.date)
    writer.endObject()
  }

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("RawTimestamp").append(')') }

  override fun fromJson(reader: JsonReader): RawTimestamp {
    var date: DateTime? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> date = nullableLocalDateTimeAdapter.fromJson(reader)
        -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
          }
      }
    }
    reader.endObject()
    return RawTimestamp(
        date = date
    )
  }
}

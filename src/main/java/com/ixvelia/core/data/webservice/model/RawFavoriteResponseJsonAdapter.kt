/*
 * Converts RawFavoriteResponse to and from a JSON object with five keys. userId and context are
 * required strings, and userSettings is a required nested object handed to Moshi's RawUserSettings
 * adapter. updated and created are optional strings. fromJson collects the values in locals while
 * it iterates the keys in any order, then checks the required ones after the object is closed.
 */
package com.ixvelia.core.data.webservice.model

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class RawFavoriteResponseJsonAdapter(moshi: Moshi) : JsonAdapter<RawFavoriteResponse>() {
  /**
   * Positions 0 to 4 must line up with the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("userId", "context",
      "userSettings", "updated", "created")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "userId")

  private val rawUserSettingsAdapter: JsonAdapter<RawUserSettings> =
      moshi.adapter<RawUserSettings>(RawUserSettings::class.java, emptySet(), "userSettings")

  /**
   * Used for both updated and created, even though it is requested with the updated name.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "updated")

  override fun toString(): String = "GeneratedJsonAdapter(RawFavoriteResponse)"

  override fun fromJson(reader: JsonReader): RawFavoriteResponse {
    var userId: String? = null
    var context: String? = null
    var userSettings: RawUserSettings? = null
    var updated: String? = null
    var created: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> userId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId",
            "userId", reader)
        1 -> context = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("context",
            "context", reader)
        // A JSON null for userSettings fails immediately, unlike updated and created, which accept
        // null.
        2 -> userSettings = rawUserSettingsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userSettings", "userSettings", reader)
        // Null and absent both leave updated as null, so the two cases cannot be told apart after
        // parsing.
        3 -> updated = nullableStringAdapter.fromJson(reader)
        4 -> created = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, an object with only userId and context fails here on userSettings. One with all
    // three required keys succeeds, with updated and created null.
    return RawFavoriteResponse(
        userId = userId ?: throw Util.missingProperty("userId", "userId", reader),
        context = context ?: throw Util.missingProperty("context", "context", reader),
        userSettings = userSettings ?: throw Util.missingProperty("userSettings", "userSettings", reader),
        updated = updated,
        created = created
    )
  }

  override fun toJson(writer: JsonWriter, value_: RawFavoriteResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("userId")
    stringAdapter.toJson(writer, value_.userId)
    writer.name("context")
    stringAdapter.toJson(writer, value_.context)
    writer.name("userSettings")
    rawUserSettingsAdapter.toJson(writer, value_.userSettings)
    writer.name("updated")
    nullableStringAdapter.toJson(writer, value_.updated)
    writer.name("created")
    nullableStringAdapter.toJson(writer, value_.created)
    writer.endObject()
  }
}

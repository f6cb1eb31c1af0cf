// Stand-in server (test sources): JSON reading and writing, and query parsing, for the stand-in of the content,
// favourites and video services; values are plain Maps, Lists, Strings, numbers and booleans.
package stubserver

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import okio.Buffer
import java.net.URLDecoder

object Json {
    fun parse(text: String): Any? = JsonReader.of(Buffer().writeUtf8(text)).readJsonValue()

    fun write(value: Any?): String {
        val buffer = Buffer()
        JsonWriter.of(buffer).use { it.serializeNulls = true; writeValue(it, value) }
        return buffer.readUtf8()
    }

    private fun writeValue(writer: JsonWriter, value: Any?) {
        when (value) {
            null -> writer.nullValue()
            is String -> writer.value(value)
            is Boolean -> writer.value(value)
            // Numbers read from JSON are Doubles; whole ones go out as integers (ids, durations)
            is Double -> if (value % 1.0 == 0.0 && Math.abs(value) < 1e15) writer.value(value.toLong()) else writer.value(value)
            is Number -> writer.value(value)
            is Map<*, *> -> {
                writer.beginObject()
                value.forEach { (k, v) -> writer.name(k.toString()); writeValue(writer, v) }
                writer.endObject()
            }
            is Iterable<*> -> {
                writer.beginArray()
                value.forEach { writeValue(writer, it) }
                writer.endArray()
            }
            else -> writer.value(value.toString())
        }
    }
}

/** Small accessors for the parsed JSON maps. */
@Suppress("UNCHECKED_CAST")
internal fun Any?.obj(): MutableMap<String, Any?>? = this as? MutableMap<String, Any?>

internal fun Any?.list(): List<Any?>? = this as? List<Any?>

internal fun Map<String, Any?>.long(key: String): Long? = (this[key] as? Number)?.toLong()

internal fun Map<String, Any?>.str(key: String): String? = this[key] as? String

/** The parameters of a query string or form body, each name with its values in order. */
internal fun parseQuery(raw: String?): Map<String, List<String>> = raw.orEmpty().split('&').filter { it.isNotEmpty() }
    .map { it.split('=', limit = 2) }
    .groupBy({ URLDecoder.decode(it[0], "UTF-8") }, { URLDecoder.decode(it.getOrElse(1) { "" }, "UTF-8") })

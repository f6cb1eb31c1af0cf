/*
 * Converts RawSortType to and from a JSON object with the keys "type" and "order". Writing always
 * emits both keys in a fixed order. Reading records in a bitmask which keys arrived, so that
 * missing keys fall back to the data class defaults. Those defaults are applied through Kotlin's
 * defaults constructor, which is looked up once by reflection and then cached.
 */
package com.ixvelia.core.data.webservice.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class RawSortTypeJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RawSortType>() {
  private val options: JsonReader.Options = JsonReader.Options.of("type", "order")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  /**
   * Cached defaults constructor. It is volatile so that a lookup on one thread is seen by other
   * threads, and a race between threads only repeats the same lookup.
   */
  @Volatile
  private var constructorRef: Constructor<RawSortType>? = null

  override fun toJson(writer: JsonWriter, value: RawSortType?) {
    if (value == null) {
      // A null value is refused here; callers that need JSON null must wrap this adapter with
      // nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("order")
    stringAdapter.toJson(writer, value.order)
    writer.endObject()
  }

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("RawSortType").append(')') }

  override fun fromJson(reader: JsonReader): RawSortType {
    var type: String? = null
    var order: String? = null
    // Every bit starts set. Bit 0 is cleared when "type" is read and bit 1 when "order" is read,
    // so any bit still set marks a parameter that should take its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            type = stringAdapter.fromJson(reader)
            if (type == null) {
              // An explicit JSON null for type fails here instead of falling back to the default.
              throw Util.unexpectedNull("type", "type", reader)
            }
            mask0 = mask0 and 0xfffffffe.toInt()
          }
        1 -> {
            order = stringAdapter.fromJson(reader)
            if (order == null) {
              throw Util.unexpectedNull("order", "order", reader)
            }
            mask0 = mask0 and 0xfffffffd.toInt()
          }
        -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
          }
      }
    }
    reader.endObject()
    // Both low bits cleared means both keys were present, so the primary constructor is enough.
    if (mask0 == 0xfffffffc.toInt()) {
      return RawSortType(
          type = type!!,
          order = order!!
      )
    } else {
      @Suppress("UNCHECKED_CAST")
      var constructorRef: Constructor<RawSortType>? = this.constructorRef
      if (constructorRef == null) {
        constructorRef = RawSortType::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it }
      }
      // The mask tells the defaults constructor which arguments to replace, and the null passed
      // for a missing key is ignored there. For example, reading only "type" leaves the mask at
      // 0xfffffffe with bit 1 still set, so order becomes "descending".
      return constructorRef.newInstance(
          type,
          order,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }
}

/*
 * Moshi adapter that reads and writes LocalDateTime as text with a space before the time and
 * exactly six fraction digits; a string of any other shape, such as one without the fraction,
 * makes parsing throw.
 */
package com.ixvelia.core.data.webservice

import org.threeten.bp.LocalDateTime

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.DateTimeFormatterBuilder

class MoshiDateAdapter {
    @FromJson
    fun fromJson(dateString: String): LocalDateTime = LocalDateTime.parse(dateString, formatter)

    @ToJson
    fun toJson(date: LocalDateTime): String = formatter.format(date)

    companion object {
        private val formatter: DateTimeFormatter = DateTimeFormatterBuilder().appendPattern("yyyy-MM-dd HH:mm:ss.SSSSSS").toFormatter()
    }
}

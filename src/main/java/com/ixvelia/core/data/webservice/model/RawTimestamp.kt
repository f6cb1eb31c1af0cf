/*
 * Timestamp holder whose date is a threetenbp LocalDateTime, possibly null.
 */
package com.ixvelia.core.data.webservice.model

import org.threeten.bp.LocalDateTime as DateTime
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RawTimestamp(val date: DateTime?)

/*
 * Holds a sort field and direction, defaulting to "time" and "descending".
 */
package com.ixvelia.core.data.webservice.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RawSortType(val type: String = "time", val order: String = "descending")

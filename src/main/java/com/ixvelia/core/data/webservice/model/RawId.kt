/*
 * Holds a single optional numeric id as a Long.
 */
package com.ixvelia.core.data.webservice.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RawId(
    val id: Long?
)

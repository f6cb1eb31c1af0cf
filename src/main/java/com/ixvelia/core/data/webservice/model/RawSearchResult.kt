/*
 * One search hit; every field is nullable, so a missing or null key decodes as null instead of
 * failing.
 */
package com.ixvelia.core.data.webservice.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RawSearchResult(
        val id: Long?,
        val title: String?,
        val image: RawFile?,
        val description: String?,
        val published_at: RawTimestamp?,
        val estimated_reading_time: Int?
)

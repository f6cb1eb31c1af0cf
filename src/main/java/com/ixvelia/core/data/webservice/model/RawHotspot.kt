/*
 * Holds a hotspot's optional title, description and RawCoordinates position.
 */
package com.ixvelia.core.data.webservice.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RawHotspot(
    val title: String?,
    val description: String?,
    val coordinates: RawCoordinates?
)

package com.ixvelia.core.data.webservice.model

import com.squareup.moshi.JsonClass

/**
 * Hotspot position; the API sends both coordinates as strings, parsed to numbers by the mapper.
 */
@JsonClass(generateAdapter = true)
data class RawCoordinates(
    val x: String,
    val y: String
)

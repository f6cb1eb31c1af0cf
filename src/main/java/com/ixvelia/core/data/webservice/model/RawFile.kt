/*
 * Holds the fields of a file or image, all nullable, so any key may be absent.
 */
package com.ixvelia.core.data.webservice.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RawFile(
    val url: String?, val title: String?, val description: String?,
    val caption: String?, val alt: String?, val copyright: String?,
    val language: String?, val focalpoint: RawPoint?, val aspectratio: Double?,
    val color_palette: RawPalette?
)

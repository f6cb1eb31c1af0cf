/*
 * Holds a gallery entry with optional title, description and RawFile image.
 */
package com.ixvelia.core.data.webservice.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RawGalleryWrapper(
    val title: String?,
    val description: String?,
    val image: RawFile?
)

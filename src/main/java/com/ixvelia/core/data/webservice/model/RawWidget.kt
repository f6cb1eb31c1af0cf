/*
 * Holds one content widget as received, with every field nullable so any key may be absent; the
 * property names are used as the JSON keys.
 */
package com.ixvelia.core.data.webservice.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RawWidget(
    val type: String?,
    val body: String?,
    val title: String?,
    val description: String?,
    val is_lead: Boolean?,
    val file: RawFile?,
    val image: RawFile?,
    val embed_url: String?,
    val caption: String?,
    val images: List<RawGalleryWrapper>?,
    val display_hint: String?,
    val code: String?,
    val quote: String?,
    val author: String?,
    val hotspots: List<RawHotspot>?,
    val items: List<RawItem>?
)

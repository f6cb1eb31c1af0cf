/*
 * Item with optional id, url, title and type, each nullable in JSON.
 */
package com.ixvelia.core.data.webservice.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RawBurger(
    val id: Long?,
    val url: String?,
    val title: String?,
    val type: String?
)

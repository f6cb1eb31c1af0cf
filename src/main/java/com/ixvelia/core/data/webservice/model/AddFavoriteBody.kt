/*
 * Request body holding five required string fields for adding favorites.
 */
package com.ixvelia.core.data.webservice.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddFavoriteBody(
    val context: String,
    val userId: String,
    val ids: String,
    val brandCode:String,
    val locale:String
)

/*
 * Request body holding five required string fields for deleting a favorite.
 */
package com.ixvelia.core.data.webservice.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeleteFavoriteBody(
    val context: String,
    val userId: String,
    val id: String,
    val brandCode:String,
    val locale:String
)

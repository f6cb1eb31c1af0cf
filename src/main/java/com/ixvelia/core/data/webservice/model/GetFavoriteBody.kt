/*
 * Request body carrying only the required userId string.
 */
package com.ixvelia.core.data.webservice.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GetFavoriteBody(
    val userId:String
)

/*
 * Envelope whose data field holds the favorite response or null.
 */
package com.ixvelia.core.data.webservice.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RawFavoriteResponseWrapper(
  val data: RawFavoriteResponse?
)

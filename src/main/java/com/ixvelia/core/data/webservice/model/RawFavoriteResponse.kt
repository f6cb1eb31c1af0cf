/*
 * Favorite data for one user and context, where updated and created may be null.
 */
package com.ixvelia.core.data.webservice.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RawFavoriteResponse(
  val userId: String,
  val context: String,
  val userSettings: RawUserSettings,
  val updated: String?,
  val created: String?
)

/*
 * Favorite article ids grouped with a language and a brand code, all required.
 */
package com.ixvelia.core.data.webservice.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RawFavoriteArticleGroup(
  val ids: List<String>,
  val lang: String,
  val brandCode: String
)

/*
 * User settings holding favorite article groups in a non-nullable list.
 */
package com.ixvelia.core.data.webservice.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RawUserSettings(
  val favoriteArticles: List<RawFavoriteArticleGroup>
)

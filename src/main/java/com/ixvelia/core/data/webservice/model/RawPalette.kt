/*
 * Holds optional dominant colors under the JSON key "dominant_colors", with a generated adapter.
 */
package com.ixvelia.core.data.webservice.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class RawPalette(
  public val dominant_colors: RawDominantColors?
)

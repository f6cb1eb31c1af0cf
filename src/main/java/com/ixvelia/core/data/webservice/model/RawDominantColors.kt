/*
 * Holds two optional color strings, and either may be absent or null.
 */
package com.ixvelia.core.data.webservice.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RawDominantColors(
  val muted_dark: String?,
  val vibrant_light: String?
)

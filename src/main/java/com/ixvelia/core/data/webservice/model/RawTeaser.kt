/*
 * JSON teaser entry whose four fields may each be absent or null.
 */
package com.ixvelia.core.data.webservice.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RawTeaser(
  val title: String?,
  val image: RawFile?,
  val type: String?,
  val video_url: String?
)

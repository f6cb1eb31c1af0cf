/*
 * Wraps a list of teasers under "data", which may be absent.
 */
package com.ixvelia.core.data.webservice.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RawTeaserWrapper(
  val data: List<RawTeaser>?
)

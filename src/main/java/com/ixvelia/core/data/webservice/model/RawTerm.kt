/*
 * Single named term from JSON; the name may be missing or null.
 */
package com.ixvelia.core.data.webservice.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RawTerm(
  val name: String?
)

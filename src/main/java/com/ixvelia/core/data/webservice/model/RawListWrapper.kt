/*
 * Holds an optional list of Long IDs under the JSON key "data", with a generated adapter.
 */
package com.ixvelia.core.data.webservice.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class RawListWrapper(
  public val data: List<Long>?
)

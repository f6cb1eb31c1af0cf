/*
 * A point with nullable Double x and y coordinates, with a generated adapter.
 */
package com.ixvelia.core.data.webservice.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class RawPoint(
  public val x: Double?,
  public val y: Double?
)

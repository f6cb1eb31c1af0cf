/*
 * Nullable title, description, image and custom_bullet, named exactly as their JSON keys, with a
 * generated adapter.
 */
package com.ixvelia.core.data.webservice.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class RawItem(
  public val title: String?,
  public val description: String?,
  public val image: RawFile?,
  public val custom_bullet: String?
)

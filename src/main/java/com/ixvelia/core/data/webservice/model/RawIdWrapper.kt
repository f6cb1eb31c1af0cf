/*
 * Holds an optional RawId under the JSON key "data", with a Moshi-generated adapter.
 */
package com.ixvelia.core.data.webservice.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class RawIdWrapper(
  public val data: RawId?
)

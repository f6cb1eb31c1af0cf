/*
 * Holds one RawCategory, which may be null, under the JSON key "data".
 */
package com.ixvelia.core.data.webservice.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RawCategoryWrapper(
    val data: RawCategory?
)

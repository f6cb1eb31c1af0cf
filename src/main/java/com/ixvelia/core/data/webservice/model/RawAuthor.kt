/*
 * Author with a single optional name, read from the JSON key name.
 */
package com.ixvelia.core.data.webservice.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RawAuthor(
    val name: String?
)

/*
 * Optional list of RawBurger items held under the JSON key data.
 */
package com.ixvelia.core.data.webservice.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RawBurgerWrapper(
    val data: List<RawBurger>?
)

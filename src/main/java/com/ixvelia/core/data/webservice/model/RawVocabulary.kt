/*
 * Holds a taxonomy name and its terms; either may be null.
 */
package com.ixvelia.core.data.webservice.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RawVocabulary(val taxonomy: String?, val terms: List<RawTerm>?)

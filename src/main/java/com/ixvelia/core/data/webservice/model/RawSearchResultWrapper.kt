/*
 * Envelope whose data key holds the list of search results, or null.
 */
package com.ixvelia.core.data.webservice.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RawSearchResultWrapper(val data: List<RawSearchResult>?)

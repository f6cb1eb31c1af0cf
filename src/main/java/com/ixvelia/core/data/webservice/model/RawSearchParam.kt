/*
 * Describes a search request sent to the webservice; id and category default to the first facet
 * key and that key's first value, and are left out of the JSON.
 */
package com.ixvelia.core.data.webservice.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RawSearchParam(
        val query: String?,
        val page: Int,
        val per_page: Int,
        val facets: Map<String, List<String>>?,
        val sorting: RawSortType,
        @Transient val id: String? = facets?.keys?.firstOrNull(),
        @Transient val category: String? = facets?.get(id)?.firstOrNull()
)

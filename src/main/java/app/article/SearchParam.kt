/*
 * Search request holding the query, paging, facet filters and sorting, which defaults to
 * SortType().
 */
package app.article

data class SearchParam(
    val query: String?,
    val page: Int,
    val per_page: Int,
    val facets: Map<String, List<String>>?,
    val sorting: SortType = SortType(),
    @Transient val id: String? = facets?.keys?.firstOrNull(),
    @Transient val category: String? = facets?.get(id)?.firstOrNull()
)

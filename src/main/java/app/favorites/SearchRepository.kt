/*
 * Runs a search against the web API and turns the raw response into SearchResult objects. search
 * converts the SearchParam to its raw form and retries a failed request once. It then passes the
 * response through a transformer that maps each raw entry with toSearchItem and drops the entries
 * that fail.
 */
package app.favorites

import app.article.SearchParam
import app.article.SearchResult
import app.logging.Logger
import app.content.converters.image
import com.ixvelia.core.data.webservice.IllustreretVidenskabApi
import com.ixvelia.core.data.webservice.model.RawSearchResult
import com.ixvelia.core.data.webservice.model.RawSearchResultWrapper
import com.ixvelia.core.data.webservice.model.toRaw
import io.reactivex.rxjava3.core.SingleTransformer
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class SearchRepository : KoinComponent {
    private val api = get<IllustreretVidenskabApi>()

    private val transformer = SingleTransformer<RawSearchResultWrapper, List<SearchResult>> {
        it.map { mapSearchResults(it) }
    }

    fun search(searchParam: SearchParam) = api.findSearchResults(searchParam.toRaw()).retry(1).compose(transformer)

    /**
     * Invalid entries are dropped. A null data list yields an empty list.
     */
    private fun mapSearchResults(searchResultList: RawSearchResultWrapper) = searchResultList.data?.mapNotNull {
        it.toSearchItem()
    }.orEmpty()

    /**
     * The checks run in order, so an entry lacking several required fields logs only the first one
     * that is missing before it is skipped.
     */
    private fun RawSearchResult.toSearchItem(): SearchResult? {
        // These fields are required
        val safeId = id ?: return null.also { Logger.error("Search result ID is null!") }
        val safeTitle = title ?: return null.also {
            Logger.error("CSearch result $safeId title is null!")
        }
        val safeDate = published_at?.date ?: return null.also {
            Logger.error("Search result $safeId published_at is null!")
        }

        // Converting the image
        val safeImage = image?.let { image(it) }

        // A missing reading time becomes 0, the description and image may stay null, and the last
        // argument is always false here.
        return SearchResult(safeId, safeTitle, description, safeImage,
            estimated_reading_time?.toInt() ?: 0, safeDate, false)
    }
}

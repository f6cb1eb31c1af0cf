/*
 * Turns raw burger-menu entries into typed menu items. A page entry becomes a PageItem whose
 * target is the web base URL with the entry's url appended, and a content-hub composite entry
 * becomes a ContentHubItem with its id as a Long.
 */
package app.favorites

import android.net.Uri
import app.logging.Logger
import app.raw.UriMapper
import com.ixvelia.core.data.webservice.model.RawBurger

sealed class MenuItem(val title: String) {
    class ContentHubItem(val id: Long, title: String) : MenuItem(title)
    class PageItem(val target: Uri, title: String) : MenuItem(title)

    companion object Factory {

        fun fromRaw(rawBurger: RawBurger, baseWebUrl: String): MenuItem? {
            val title = rawBurger.title ?: return null.also {
                Logger.warn("Burger item has no title!")
            }
            val item = when (rawBurger.type) {
                BURGER_PAGE -> rawBurger.url?.let { UriMapper.toUri(baseWebUrl + it) }?.let { PageItem(it, title) }
                CONTENTHUB_COMPOSITE_TYPE -> rawBurger.id?.let { ContentHubItem(it.toLong(), title) }
                else -> null
            }
            // A missing url or id, a null UriMapper result or an unknown type all arrive here as
            // null.
            if (item == null) {
                Logger.warn("Invalid burger item: $rawBurger for baseWebUrl: $baseWebUrl")
            }
            return item
        }

        const val CONTENTHUB_COMPOSITE_TYPE = "contenthub_composite"
        const val BURGER_PAGE = "page"
    }

}

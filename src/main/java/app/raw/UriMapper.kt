package app.raw

import android.net.Uri

/**
 * Turns a web address from the content API into a Uri; null for anything that is not an absolute
 * address.
 */
object UriMapper {
    /**
     * Relative paths and bare words have no scheme or host, so they give null.
     */
    fun toUri(url: String): Uri? = Uri.parse(url).takeIf { it.scheme != null && it.host != null }
}

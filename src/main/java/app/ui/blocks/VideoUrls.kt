package app.ui.blocks

import android.net.Uri

object VideoUrls {
    fun getVimeoId(videoUrl: String): String? {
        return when {
            // Both Vimeo forms take the last path segment, e.g. ".../video/123" gives "123".
            videoUrl.startsWith("https://player.vimeo.com/video/") -> {
                Uri.parse(videoUrl).pathSegments.lastOrNull()
            }
            videoUrl.startsWith("https://vimeo.com/") -> {
                Uri.parse(videoUrl).pathSegments.lastOrNull()
            }
            else -> null
        }
    }

    // Embed URLs carry the id as the last path segment, other URLs in the "v" query parameter.
    fun getYoutubeId(videoUrl: String): String? {
        return when {
            videoUrl.startsWith("https://www.youtube.com/embed/") -> {
                Uri.parse(videoUrl).pathSegments.lastOrNull()
            }
            else -> {
                // Any URL without a "v" query parameter, Vimeo links included, gives null.
                Uri.parse(videoUrl).getQueryParameter("v")
            }
        }
    }
}

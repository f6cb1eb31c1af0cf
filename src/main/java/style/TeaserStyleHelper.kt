package style

import android.content.res.Resources
import app.article.Teaser
import feed.TeaserAdapter

/** Image sizes of the feed's teasers, so that every screen asks for the same image URL. */
object TeaserStyleHelper {

    /** Full width at 16:9 for a photo teaser; a square thumbnail for a text teaser. */
    fun imageSize(resources: Resources, position: Int, teaser: Teaser): Pair<Int, Int> {
        val metrics = resources.displayMetrics
        return if (TeaserAdapter.viewTypeFor(position, teaser) == 0) {
            // At 1080 px wide this gives 1080 × 607; integer division drops the half pixel.
            Pair(metrics.widthPixels, metrics.widthPixels * 9 / 16)
        } else {
            // At density 2.625, 96 dp gives a 252 px square.
            val side = (THUMBNAIL_DP * metrics.density).toInt()
            Pair(side, side)
        }
    }

    private const val THUMBNAIL_DP = 96
}

package content

import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView

/** The splash picture rotation of SplashBinding's frame. */
object SplashBindingAdapters {

    /** One hidden picture per drawable id of [teaserList]. */
    @JvmStatic
    fun setTeasers(frame: FrameLayout, teaserList: List<Int>?) {
        // Clearing first keeps a repeated call from stacking pictures; a null list leaves the
        // frame empty.
        frame.removeAllViews()
        teaserList?.forEach { drawableId ->
            val image = ImageView(frame.context)
            image.setImageResource(drawableId)
            image.visibility = FrameLayout.INVISIBLE
            frame.addView(image, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER))
        }
    }

    /** Shows only the picture at [prefetchCount]; an index outside the list shows none. */
    @JvmStatic
    fun setPrefetch(frame: FrameLayout, prefetchCount: Int) {
        // Children are matched by position, so prefetchCount indexes the order in which setTeasers
        // added them.
        for (i in 0 until frame.childCount) {
            frame.getChildAt(i).visibility = if (i == prefetchCount) FrameLayout.VISIBLE else FrameLayout.INVISIBLE
        }
    }
}

package content

import com.ixvelia.illuscience.R

/** The pictures that the splash screen steps through while the articles load. */
object SplashContent {
    /**
     * Order matters: the splash shows these by index, one at a time.
     */
    val rotations: List<Int> = listOf(
        R.drawable.ic_category_space,
        R.drawable.ic_category_nature,
        R.drawable.ic_category_technology,
        R.drawable.ic_category_history,
        R.drawable.ic_category_body,
        R.drawable.ic_category_culture
    )
}

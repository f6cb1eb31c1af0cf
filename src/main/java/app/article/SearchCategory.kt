package app.article

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.ixvelia.illuscience.R

/**
 * A category offered on Home's search tab. Its label is also the category name that a category
 * search asks the search endpoint for.
 */
enum class SearchCategory(@StringRes val textResId: Int, @DrawableRes val imageResId: Int) {
    /**
     * The label text is used as the category name, so rewording or translating a label changes
     * what a category search asks for.
     */
    Nature(R.string.search_category_nature, R.drawable.ic_category_nature),
    Technology(R.string.search_category_technology, R.drawable.ic_category_technology),
    Body(R.string.search_category_body, R.drawable.ic_category_body),
    Space(R.string.search_category_space, R.drawable.ic_category_space),
    History(R.string.search_category_history, R.drawable.ic_category_history),
    Culture(R.string.search_category_culture, R.drawable.ic_category_culture),
}

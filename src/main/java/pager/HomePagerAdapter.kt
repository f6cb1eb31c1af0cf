/*
 * Supplies the home screen pager with one fragment and one title per tab. The tab count comes from
 * the titles array, and the position chooses both the fragment and its title.
 */
package pager

import android.content.res.Resources
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.categories.CategoriesFragment
import com.ixvelia.illuscience.R

/**
 * The four tabs of the home screen: articles, Listen (audio), favourites and search categories.
 */
class HomePagerAdapter(
    private val resources: Resources,
    fragmentManager: FragmentManager,
) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Its size sets getCount, so adding a tab means adding an entry here and a case in getItem.
     */
    private val titles = intArrayOf(
        R.string.home_tab_articles,
        R.string.home_tab_listen,
        R.string.home_tab_favourites,
        R.string.home_tab_search,
    )

    override fun getCount(): Int = titles.size

    /**
     * Positions 0 to 2 map to the three feed fragments, and anything else, here 3, to the
     * categories tab.
     */
    override fun getItem(position: Int): Fragment = when (position) {
        0 -> feed.FeedFragment()
        1 -> app.feed.FeedFragment()
        2 -> app.feed3.FeedFragment()
        else -> CategoriesFragment()
    }

    override fun getPageTitle(position: Int): CharSequence = resources.getString(titles[position])
}

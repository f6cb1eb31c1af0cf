package adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.core.os.bundleOf
import app.article.GalleryImage
import app.imagepage.ImagePageFragment

/**
 * One ImagePageFragment per image of a gallery; pages are numbered from 1 for their label.
 */
class GalleryPagerAdapter(fragmentManager: FragmentManager) :
    FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private var items: List<GalleryImage> = emptyList()

    /**
     * The pager re-reads the count and pages only after notifyDataSetChanged.
     */
    fun updateItems(items: List<GalleryImage>) {
        this.items = items
    }

    override fun getCount(): Int = items.size

    /**
     * Labels are 1-based: position 0 of 5 images is page 1 of 5.
     */
    override fun getItem(position: Int): Fragment = ImagePageFragment().apply {
        arguments = bundleOf(
            ImagePageFragment.KEY_IMAGE_ID to items[position].id,
            ImagePageFragment.KEY_PAGE to position + 1,
            ImagePageFragment.KEY_PAGES to items.size
        )
    }

    // Pages are rebuilt after the list changes.
    override fun getItemPosition(item: Any): Int = POSITION_NONE
}

package gallery

import androidx.viewpager.widget.ViewPager
import com.ixvelia.illuscience.ui.gallery.GalleryPresenter

object GalleryBindingAdapters {
    /**
     * The presenter follows the pager's pages; a null presenter leaves the pager as it is.
     */
    @JvmStatic
    fun bindGallery(pager: ViewPager, presenter: GalleryPresenter?) {
        if (presenter != null) {
            // Removing first keeps a rebind of the same presenter from registering it twice and
            // doubling each page callback.
            pager.removeOnPageChangeListener(presenter)
            pager.addOnPageChangeListener(presenter)
        }
    }
}

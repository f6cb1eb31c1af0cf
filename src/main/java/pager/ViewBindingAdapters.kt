package pager

import androidx.viewpager.widget.ViewPager
import com.ixvelia.illuscience.ui.home.HomeViewModel

/** Binding adapters of the home layout's pager. */
object ViewBindingAdapters {
    /** The view model follows the pager's pages, which decide whether pull to refresh is on. */
    @JvmStatic
    fun setViewModel(viewPager: ViewPager, viewModel: HomeViewModel?) {
        viewModel ?: return
        // Removing first keeps a rebind from registering the same model twice; a null model
        // changes nothing.
        viewPager.removeOnPageChangeListener(viewModel)
        viewPager.addOnPageChangeListener(viewModel)
    }
}

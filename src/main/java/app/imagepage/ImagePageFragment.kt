/*
 * Hosts one gallery page: it builds an ImagePageViewModel from the image id, page and page-count
 * arguments, then acts as that model's selection listener and opens ImageActivity for a tapped
 * image unless its URL ends in .gif.
 */
package app.imagepage

import android.content.Context
import app.article.Image
import app.ui.binding.GalleryPageFragmentBinding
import base.BaseFragment
import com.ixvelia.illuscience.BR
import com.ixvelia.illuscience.R
import com.ixvelia.illuscience.ui.image.ImageActivity

class ImagePageFragment : BaseFragment<ImagePageViewModel, GalleryPageFragmentBinding>(),
                          ImagePageViewModel.ImageSelectionListener {

    override fun onAttach(context: Context) {
        // Layout, binding variable and view model factory are set before attaching
        setup(R.layout.gallery_page_fragment, BR.viewModel) {
            // Missing arguments fall back to 0L for the id and -1 for page and page count.
            val args = requireArguments()
            ImagePageViewModel(
                args.getLong(KEY_IMAGE_ID, 0L),
                args.getInt(KEY_PAGE, -1),
                args.getInt(KEY_PAGES, -1))
        }
        super.onAttach(context)
    }

    override fun onImageSelected(image: Image?) {
        // Only a non-null image whose URL does not end in lowercase ".gif" is opened.
        if (image != null && !image.url.endsWith(".gif")) {
            // Nothing opens while the fragment has no activity.
            activity?.apply {
                ImageActivity.start(this, image)
            }
        }
    }

    companion object Keys {
        val KEY_IMAGE_ID = "image_id"
        val KEY_PAGE = "page"
        val KEY_PAGES = "pages"
    }
}

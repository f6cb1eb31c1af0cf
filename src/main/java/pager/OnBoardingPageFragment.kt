/*
 * Shows one onboarding page picked by the position argument: image, title and description come
 * from parallel arrays indexed by that position. The last page shows the start label, and its
 * click opens the home screen; on the other pages the click does nothing. Pages must be made
 * through newInstance so the argument exists.
 */
package pager

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import app.card.CardViewModel
import app.ui.binding.CardBinding
import com.ixvelia.illuscience.R
import com.ixvelia.illuscience.ui.home.HomeActivity

/** One onboarding page (layout onboarding_page); the last page's action opens the home screen. */
class OnBoardingPageFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // requireArguments throws when the fragment was created without newInstance.
        val position = requireArguments().getInt(ARG_POSITION)
        val binding = DataBindingUtil.inflate<CardBinding>(inflater, R.layout.onboarding_page, container, false)
        // With three pages, only position 2 counts as last.
        val isLast = position == PAGE_COUNT - 1
        binding.setItem(
            CardViewModel(
                image = ContextCompat.getDrawable(requireContext(), IMAGES[position]),
                title = getString(TITLES[position]),
                description = getString(DESCRIPTIONS[position]),
                value = getString(if (isLast) R.string.onboarding_start else R.string.onboarding_swipe),
                onClick = { if (isLast) openHome() }
            )
        )
        return binding.root
    }

    private fun openHome() {
        val activity = requireActivity()
        activity.startActivity(Intent(activity, HomeActivity::class.java))
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        // Finishing removes onboarding, so Back from home does not return here.
        activity.finish()
    }

    companion object {
        private const val ARG_POSITION = "position"
        private val IMAGES = intArrayOf(R.drawable.onboarding_read, R.drawable.onboarding_listen, R.drawable.onboarding_favorites)
        private val TITLES = intArrayOf(R.string.onboarding_read_title, R.string.onboarding_listen_title, R.string.onboarding_favorites_title)
        private val DESCRIPTIONS = intArrayOf(R.string.onboarding_read_text, R.string.onboarding_listen_text, R.string.onboarding_favorites_text)
        /**
         * Follows IMAGES, so TITLES and DESCRIPTIONS must be at least as long or indexing throws.
         */
        val PAGE_COUNT = IMAGES.size

        fun newInstance(position: Int) = OnBoardingPageFragment().apply {
            arguments = Bundle().apply { putInt(ARG_POSITION, position) }
        }
    }
}

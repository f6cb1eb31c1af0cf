/*
 * Runs the slide-out menu screen and carries out the actions its view model asks for. It does this
 * by implementing MenuViewModel.MenuActions, and the view model's onStart calls openMenu. The root
 * view is made invisible once it is created. openMenu shows it and animates it in: a background
 * view grows from zero to full width and height, the divider and overlay fade in, and the menu
 * items fade in one after another. closeMenu plays the same animators backwards, and the host
 * activity, if it implements MenuHost, is told when the width animation ends. The other actions
 * start activities or open the consent preferences.
 */
package app.menu

import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import base.BaseFragment
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimatedVectorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import app.ui.binding.ArticleBinding
import com.ixvelia.illuscience.ui.article.ArticleActivity
import com.ixvelia.illuscience.ui.login.LoginActivity
import com.ixvelia.illuscience.ui.search.SearchActivity
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import io.didomi.sdk.Didomi
import app.logging.Logger
import com.ixvelia.illuscience.BR
import com.ixvelia.illuscience.R
import app.views.ViewInflater
import app.views.ViewAnimations

class MenuFragment : BaseFragment<MenuViewModel, ArticleBinding>(),
    MenuViewModel.MenuActions {
    override fun openMenu() {
        // Returns silently if the fragment has no view yet.
        val rootView = this.view ?: return

        // onViewCreated sets the view to INVISIBLE, so the first call passes this check and later
        // calls don't restart the open animation.
        if (rootView.visibility == View.VISIBLE) {
            Logger.logVerbose("Menu is already open.")
            return
        }

        // Posting runs the work later on the view's message queue. The lazy animators read the
        // layout sizes the first time animateOpen runs.
        rootView.post {
            rootView.visibility = View.VISIBLE
            animateOpen()
        }
    }

    override fun openUri(uri: Uri, title: String) {
        val context = activity ?: return
        context.startActivity(Intent(Intent.ACTION_VIEW, uri))
    }

    override fun openLicenses() {
        val context = activity ?: return
        context.startActivity(
            Intent(this.context, OssLicensesMenuActivity::class.java)
        )
    }

    override fun changeLanguage(languageTag: String) {
        val didomi = Didomi.getInstance()
        // The language is changed inside onReady so the SDK is set up first, and before
        // showPreferences so the dialog opens in the new language.
        didomi.onReady {
            didomi.updateSelectedLanguage(languageTag)
            didomi.showPreferences(activity)
        }
    }

    override fun openSearch() {
        // The menu starts closing while the search activity is launched.
        closeMenu()

        val intent = Intent(activity, SearchActivity::class.java)
        activity?.startActivity(intent)
    }

    override fun showLogin() {
        LoginActivity.start(activity ?: return)
    }

    override fun closeMenu() {
        // Set once closing has begun; a second call returns early so the close animation and its
        // end listener are never added twice.
        if (closing) return
        closing = true
        animateClose()
    }

    override fun openArticle(id: Long, title: String) {
        val context = activity ?: return
        ArticleActivity.start(context, id, title, true)
    }

    // Set once the close animation has started so it only runs once
    private var closing = false

    /**
     * Built once, on the first open; close reverses these same instances from their finished
     * state.
     */
    private val staggerAnimators: List<ValueAnimator> by lazy {

        listOf(
            binding.dividerView,
            binding.overlayView
        )
            .map {
                ViewAnimations.fadeIn(it).setDuration(STAGGER_ANIMATION_DURATION_MS)
            }
    }

    private val widthAnimator: ValueAnimator by lazy {
        // The target width is read only once, when this lazy animator is first used. For example,
        // a 1080 px wide rootLayout makes the background grow from 0 to 1080 px over 300 ms, and
        // later size changes are not picked up.
        val animator = ValueAnimator.ofInt(0, binding.rootLayout.width)
        animator.addUpdateListener {
            val value = it.animatedValue as Int
            val layoutParams = binding.backgroundView.layoutParams
            layoutParams.width = value
            // The layout params are assigned back so the view requests a new layout with the
            // changed width.
            binding.backgroundView.layoutParams = layoutParams
        }
        animator.interpolator = FastOutSlowInInterpolator()
        animator.duration = STAGGER_ANIMATION_DURATION_MS

        return@lazy animator
    }

    private val heightAnimator: ValueAnimator by lazy {
        // The target height is the background view's own height, read when this animator is first
        // built, which happens just after the width animator starts.
        val animator = ValueAnimator.ofInt(0, binding.backgroundView.height)
        animator.addUpdateListener {
            val value = it.animatedValue as Int
            val layoutParams = binding.backgroundView.layoutParams
            layoutParams.height = value
            binding.backgroundView.layoutParams = layoutParams
        }
        animator.interpolator = FastOutSlowInInterpolator()
        animator.duration = STAGGER_ANIMATION_DURATION_MS

        return@lazy animator
    }

    private fun createViewModel(): MenuViewModel {
        return MenuViewModel()
    }

    private fun animateOpen() {
        val imageView = binding.close
        // Puts the pivot at the icon's centre; a 48×48 view gets the pivot (24, 24).
        ViewAnimations.setPivot(
            imageView,
            binding.close.width.toFloat() / 2,
            binding.close.height.toFloat() / 2
        )

        animateIcon(true)

        for (animator in staggerAnimators) {
            animator.start()
        }
        widthAnimator.start()
        heightAnimator.start()

        // Run animations for views
        val allViews = getMenuItems()
        // Alpha is set to 0 first so an item stays hidden until its delay ends. With 100 ms plus
        // 40 ms per index, item 0 starts at 100 ms and item 3 at 220 ms, and each fades in over
        // 300 ms.
        allViews.forEachIndexed { index, view ->
            view.alpha = 0.0f
            ViewAnimations.fadeIn(view).apply {
                duration =
                    STAGGER_ANIMATION_DURATION_MS
                startDelay =
                    (index * 40L) + 100L
            }.start()
        }
    }

    /**
     * Container children come first and the three fixed views last; this order sets the stagger
     * order.
     */
    private fun getMenuItems(): List<View> {
        return ViewInflater.children(binding.container)
            .plus(listOf(
                binding.shareButton,
                binding.actionButton,
                binding.subtitleText
            ))
    }

    private fun animateClose() {
        val allViews = getMenuItems()

        // A new end listener is added on each close; the closing flag keeps this to one. The host
        // is told only when the reversed width animation finishes and the activity implements
        // MenuHost.
        widthAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                (activity as? MenuHost)?.onMenuClosed()
            }
        })

        animateIcon(false)
        widthAnimator.reverse()
        heightAnimator.reverse()
        for (animator in staggerAnimators) {
            animator.reverse()
        }

        // Every item fades out at once over 200 ms, each with a new animator and no stagger.
        allViews.forEachIndexed { index, view ->
            ViewAnimations.fadeIn(view).apply {

                this.duration = 200L

            }.reverse()
        }
    }

    private fun animateIcon(isSqueezing: Boolean) {
        // isSqueezing is true when opening, which picks collapse_to_expand_icon. A new drawable is
        // set each time so the animation starts from its first frame.
        val resId =
            if (isSqueezing) R.drawable.collapse_to_expand_icon else R.drawable.expand_to_collapse_icon
        val drawable = resources.getDrawable(resId, activity?.theme) as AnimatedVectorDrawable
        binding.close.setImageDrawable(drawable)
        drawable.start()
    }

    override fun onAttach(context: Context) {
        setup(
            layoutRes = R.layout.menu_fragment,
            variableId = BR.viewModel,
            viewModelFactory = { createViewModel() }
        )
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // INVISIBLE, unlike GONE, keeps the view laid out, so the widths and heights the animators
        // read are measured sizes.
        view.visibility = View.INVISIBLE
    }

    /**
     * Implemented by the hosting activity to learn when the close animation has finished.
     */
    interface MenuHost {
        fun onMenuClosed()
    }

    companion object {
        private const val ANIMATION_DURATION_MS: Long = 150L
        /**
         * 150 × 2.0 gives 300 ms.
         */
        private const val STAGGER_ANIMATION_DURATION_MS: Long =
            (ANIMATION_DURATION_MS * 2.0).toLong()
    }
}

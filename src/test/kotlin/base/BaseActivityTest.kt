/*
 * Drives GalleryActivity through Robolectric's lifecycle to check how the screen, its binding and
 * its view model are tied together, and when the view model's two kinds of disposables end. Each
 * test opens the gallery as the app would, from a parent activity's intent for article 7, and Koin
 * is stopped after each test.
 */
package base

import android.app.Activity
import android.os.Looper
import android.view.ViewGroup
import app.ui.binding.PagerBinding
import app.viewmodel.ViewModel
import com.ixvelia.illuscience.ui.gallery.GalleryActivity
import com.ixvelia.illuscience.ui.gallery.GalleryPresenter
import io.reactivex.rxjava3.disposables.Disposable
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BaseActivityTest {
    @After
    fun tearDown() = stopKoin()

    // as the article screen opens a gallery
    private fun startGallery() = Robolectric.buildActivity(Activity::class.java).setup().get().let { parent ->
        GalleryActivity.start(parent, 7L)
        // Under Robolectric, GalleryActivity.start only records the intent on the parent; that
        // recorded intent is taken back to build and set up the real gallery screen.
        Robolectric.buildActivity(GalleryActivity::class.java, shadowOf(parent).nextStartedActivity).setup()
    }

    @Test
    fun screenBindsItsPinnedLayoutAndViewModelAndTheViewModelReachesTheScreen() {
        val controller = startGallery()
        val activity = controller.get()
        // GalleryActivity sets up its pinned layout (gallery_activity), which gives the mapper's binding with the view model bound
        assertTrue(activity.binding is PagerBinding)
        assertTrue(activity.viewModel is GalleryPresenter)
        // The same adapter instance in the model and in the pager shows that the layout's bindings
        // ran against this view model.
        assertSame(activity.viewModel.pagerAdapter, activity.binding.pager.adapter)
        assertSame(activity, activity.viewModel.view)
        // the close button is bound to the view model, which reaches the screen through view
        (activity.binding.root as ViewGroup).getChildAt(1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun viewDisposablesEndWithTheStartAndDisposablesWithTheScreen() {
        val controller = startGallery()
        val viewModel = controller.get().viewModel
        val forView = Disposable.empty()
        val forModel = Disposable.empty()
        viewModel.addViewDisposable(forView)
        viewModel.addDisposable(forModel)
        // Stopping ends only what belongs to the shown screen: view disposables and the view link
        // go, while the model keeps its own disposables until destroy.
        controller.pause().stop()
        assertTrue(forView.isDisposed)
        assertFalse(forModel.isDisposed)
        assertNull(viewModel.view)
        assertSame(ViewModel.ViewModelState.INACTIVE, viewModel.viewModelState)
        controller.destroy()
        assertTrue(forModel.isDisposed)
    }
}

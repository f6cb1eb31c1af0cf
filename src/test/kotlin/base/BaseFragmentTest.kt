/*
 * Checks that a gallery page fragment gets its own binding and view model, and that the view
 * model's disposables end when the hosting GalleryActivity is destroyed. One gallery image for
 * article 7 is put into the database first, so that the gallery has a page to show.
 */
package base

import com.ixvelia.illuscience.RunApp
import android.app.Activity
import app.imagepage.ImagePageFragment
import app.imagepage.ImagePageViewModel
import app.teaser.GalleryImage
import app.teaser.ImageEntity
import app.ui.binding.GalleryPageFragmentBinding
import com.ixvelia.core.data.database.AppDatabase
import com.ixvelia.illuscience.ui.gallery.GalleryActivity
import io.reactivex.rxjava3.disposables.Disposable
import org.junit.After
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BaseFragmentTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun galleryPageFragmentBindsItsLayoutAndViewModelAndEndsWithTheScreen() {
        val image = ImageEntity("http://localhost/a.jpg", "A", null, null, null, null, 1.5, null, null)
        val database = GlobalContext.get().get<AppDatabase>()
        // The insert runs on its own thread and is joined, so the row is written before the
        // gallery opens and no database work runs on the main thread.
        Thread { database.imageDao.insertAll(listOf(GalleryImage(1L, 7L, 0, image))) }.apply { start(); join() }
        val parent = Robolectric.buildActivity(Activity::class.java).setup().get()
        GalleryActivity.start(parent, 7L)
        val controller = Robolectric.buildActivity(GalleryActivity::class.java, shadowOf(parent).nextStartedActivity).setup()
        // Pages appear asynchronously; settle runs the main looper for up to 5 seconds until a
        // resumed ImagePageFragment exists, and the !! fails the test if none does.
        val page = RunApp.settle(5) {
            controller.get().supportFragmentManager.fragments.filterIsInstance<ImagePageFragment>().firstOrNull { it.isResumed }
        }!!
        assertTrue(page.binding is GalleryPageFragmentBinding)
        assertTrue(page.viewModel is ImagePageViewModel)
        assertSame(page, page.viewModel.view)
        val viewModel = page.viewModel
        val forModel = Disposable.empty()
        viewModel.addDisposable(forModel)
        // Destroying the activity takes its fragments with it, so the disposable added to the
        // page's model must be disposed too.
        controller.pause().stop().destroy()
        assertTrue(forModel.isDisposed)
    }
}

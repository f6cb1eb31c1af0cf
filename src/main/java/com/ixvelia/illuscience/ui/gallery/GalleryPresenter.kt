/*
 * Loads the images for one gallery title and feeds them to a ViewPager adapter. Construction
 * subscribes on the io scheduler and observes on the main thread, where the adapter's items are
 * replaced and the pager is notified. The subscription is registered through addDisposable, and
 * load errors are only logged. The click listener casts the presenter's view to Closable and calls
 * close, doing nothing when view is null.
 */
package com.ixvelia.illuscience.ui.gallery

import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import app.favorites.ImageRepository
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import org.koin.core.component.inject
import base.BaseViewModel
import adapter.GalleryPagerAdapter
import app.logging.Logger

class GalleryPresenter(supportFragmentManager: FragmentManager, titleId: Long) : BaseViewModel(),
    ViewPager.OnPageChangeListener {

    /**
     * Property initializers run in declaration order before init, so pagerAdapter and repository
     * both exist when the load starts below.
     */
    val pagerAdapter: GalleryPagerAdapter = GalleryPagerAdapter(supportFragmentManager)
    private val repository: ImageRepository by inject()

    init {
        val disposable = repository.loadImages(titleId).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ list ->
                pagerAdapter.updateItems(list)
                // Without this notify, the pager would keep showing its old page set after
                // updateItems.
                pagerAdapter.notifyDataSetChanged()
            }, { e -> Logger.error(e, "Gallery images failed to load!") })
        addDisposable(disposable)
    }

    fun onCloseClicked(view: View) {
        (this.view as Closable?)?.close()
    }

    interface Closable {
        fun close()
    }

    override fun onPageScrollStateChanged(state: Int) {
        //not needed
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        //not needed
    }

    override fun onPageSelected(position: Int) {
        //not needed
    }

    /**
     * The lambda ignores its own argument and closes via the presenter's view, whichever view was
     * clicked.
     */
    val clickListener = View.OnClickListener { v -> onCloseClicked(v) }
}

/*
 * Gallery screen for one gallery title. start() puts the title id into the intent under extraKey,
 * and onCreate reads it back to build a GalleryPresenter. The presenter's pager adapter is
 * attached to the pager after super.onCreate. close() runs back handling, so the presenter can
 * dismiss the screen through its Closable interface.
 */
package com.ixvelia.illuscience.ui.gallery

import base.BaseActivity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.ixvelia.illuscience.BR
import com.ixvelia.illuscience.R
import app.ui.binding.AbstractPagerBinding

class GalleryActivity : BaseActivity<AbstractPagerBinding, GalleryPresenter>(), GalleryPresenter.Closable {

    override fun close() {
        onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setup(R.layout.gallery_activity, BR.viewModel) {
            // A missing extra gives title id 0, which is passed to the presenter unchanged.
            GalleryPresenter(supportFragmentManager, intent.getLongExtra(extraKey, 0))
        }
        super.onCreate(savedInstanceState)
        binding.pager.adapter = viewModel.pagerAdapter
    }

    companion object {
        val extraKey = "GalleryItem"
        fun start(parentContext: Context, galleryTitleId: Long) {
            val intent = Intent(parentContext, GalleryActivity::class.java)
            intent.putExtra(extraKey, galleryTitleId)
            parentContext.startActivity(intent)
        }
    }
}

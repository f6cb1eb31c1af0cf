package com.ixvelia.illuscience.ui.video

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import animations.fadeIn
import animations.playAnimation
import article.ArticleItemState
import article.ArticleViewModel
import base.BaseActivity
import app.ui.binding.WebPageBaseBinding
import com.ixvelia.illuscience.R
import listeners.AnimationEndListener
import app.logging.Logger
import org.koin.android.ext.android.inject
import webpage.WebPage
import webview.VideoWebViewClient

class VideoActivity : BaseActivity(), VideoWebViewClient.Callbacks {

  companion object Factory {

    private const val ARG_URL = "url"
  }

  /**
   * Read once on first use, after the activity has its intent.
   */
  private val url: String? by lazy { intent.getStringExtra(ARG_URL) }

  private val viewModel: ArticleViewModel by inject()

  override fun onCreate(savedInstanceState: Bundle?) {
    // Layout resource, binding variable id and view model factory
    setContentWithViewModel(2131558691, 14) {
      WebPage()
    }
    // The content view and binding are set before the base class runs, so the binding exists
    // below.
    super.onCreate(savedInstanceState)

    with(requireBinding() as WebPageBaseBinding) {
      webView.settings.javaScriptEnabled = true
      // The client receives the URL and this activity, which gets its error, overlay and progress
      // callbacks.
      webView.webViewClient = VideoWebViewClient(url, this@VideoActivity)
      webView.setBackgroundColor(Color.BLACK)

      // With no URL nothing is loaded and an error state is emitted.
      if (url != null) {
        (requireBinding() as WebPageBaseBinding).webView.loadUrl(url!!)
      } else {
        Logger.error("Missing ARG_URL!")
        showErrorMessage()
      }
    }
  }

  override fun showErrorMessage() {
    viewModel.emitState(
      ArticleItemState.factory.error(
        getString(R.string.alert_unable_to_load_page),
        getString(R.string.error_unable_to_load_page)
      )
    )
  }

  /**
   * The overlay is given the fade-out animation through a fade-in helper.
   */
  override fun showOverlay() {
    fadeIn(
      (requireBinding() as WebPageBaseBinding).overlay,
      animRes = R.anim.fade_out
    )

  }

  override fun hideProgressBar() {
    val progressBar = (requireBinding() as WebPageBaseBinding).progressBar
    playAnimation(
      progressBar,
      animRes = R.anim.fade_out,
      handler = object : AnimationEndListener() {
        // The bar is hidden only after the fade ends; hiding it earlier would cut the animation
        // off.
        override fun onAnimationEnd(animation: Animation?) {
          (requireBinding() as WebPageBaseBinding).progressBar.visibility = View.GONE
        }
      }
    )

  }
}

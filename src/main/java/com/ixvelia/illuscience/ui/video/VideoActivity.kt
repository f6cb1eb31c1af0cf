/*
 * Video page in which a WebView with JavaScript enabled loads the url extra, and a VideoWebClient
 * reports back through the three listener callbacks. An error posts an in-app message through the
 * injected MessageBus. Success animates the overlay with the fade_out animation. A finished load
 * fades the progress bar out and then removes it.
 */
package com.ixvelia.illuscience.ui.video

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import app.action.InAppMessage
import app.action.MessageBus
import base.BaseActivity
import app.ui.binding.WebPageBaseBinding
import com.ixvelia.illuscience.BR
import com.ixvelia.illuscience.R
import extensions.AnimationListenerAdapter
import extensions.animateWith
import extensions.fadeIn
import app.logging.Logger
import org.koin.android.ext.android.inject
import web.VideoWebClient
import web.WebPage

class VideoActivity : BaseActivity<WebPageBaseBinding, WebPage>(), VideoWebClient.VideoPlayerListener {

  companion object Factory {

    private const val ARG_URL = "url"
  }

  /**
   * Read lazily because the activity's intent is first read here during onCreate, not at
   * construction.
   */
  private val url: String? by lazy { intent.getStringExtra(ARG_URL) }

  private val messageBus: MessageBus by inject()

  override fun onCreate(savedInstanceState: Bundle?) {
    // Layout resource, binding variable id and view model factory
    setup(R.layout.video_activity, BR.viewModel) {
      WebPage()
    }
    super.onCreate(savedInstanceState)

    with(binding) {
      webView.settings.javaScriptEnabled = true
      webView.webViewClient = VideoWebClient(url, this@VideoActivity)
      webView.setBackgroundColor(Color.BLACK)

      if (url != null) {
        binding.webView.loadUrl(url!!)
      } else {
        Logger.error("Missing ARG_URL!")
        // With no url nothing is loaded, and the user sees the same message as for a failed page
        // load.
        onError()
      }
    }
  }

  override fun onError() {
    messageBus.show(
      InAppMessage.factory.create(
        getString(R.string.alert_unable_to_load_page),
        getString(R.string.error_unable_to_load_page)
      )
    )
  }

  override fun onSuccess() {
    fadeIn(
      binding.overlay,
      animRes = R.anim.fade_out
    )

  }

  override fun onPageFinished() {
    val progressBar = binding.progressBar
    progressBar.animateWith(
      R.anim.fade_out,
      object : AnimationListenerAdapter() {
        override fun onAnimationEnd(animation: Animation?) {
          // The bar is set to GONE only once the fade ends, so it stays visible while it animates
          // and then gives up its layout space.
          binding.progressBar.visibility = View.GONE
        }
      }
    )

  }
}

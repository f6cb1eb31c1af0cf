/*
 * Shows one image full-screen in a WebView. The image URL comes from an intent extra and gets a
 * compression parameter added to it. The lazy url is read in onCreate to build the VideoWebClient,
 * and onStart loads it or reports an error. The client reports back through the listener
 * callbacks: onPageFinished fades out the progress bar, onSuccess fades out the overlay, and
 * onError posts an in-app message through the message bus.
 */
package com.ixvelia.illuscience.ui.image

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import app.article.Image
import base.BaseActivity
import app.ui.binding.WebViewBinding
import com.ixvelia.illuscience.BR
import com.ixvelia.illuscience.R
import app.action.InAppMessage
import app.action.MessageBus
import app.common.ErrorReporter
import app.logging.Logger
import extensions.AnimationListenerAdapter
import extensions.animateOut
import extensions.animateWith
import org.koin.android.ext.android.inject
import web.VideoWebClient
import web.WebViewModel

class ImageActivity : BaseActivity<WebViewBinding, WebViewModel>(), VideoWebClient.VideoPlayerListener {

    // region Members

    private val messageBus: MessageBus by inject()

    /**
     * Built once, on first access in onCreate, and null when the intent carries no URL extra.
     */
    private val url by lazy { buildUrl(this) }

    //endregion

    // region Companion

    companion object {

        private val ARG_URL = "url"

        private fun buildUrl(activity: ImageActivity): String? {
            // For example, "img.jpg" becomes "img.jpg?auto=compress" and "img.jpg?w=200" becomes
            // "img.jpg?w=200&auto=compress".
            val url: String = activity.intent.getStringExtra(ARG_URL) ?: return null
            // Appends the compression parameter to the existing query, if any
            return url + (if (url.contains("?")) "&" else "?") + "auto=compress"
        }

        fun start(parentContext: Context, image: Image) {
            val intent = Intent(parentContext, ImageActivity::class.java).apply {
                putExtra(ARG_URL, image.url)
            }
            parentContext.startActivity(intent)
        }
    }

    // endregion

    override fun onPageFinished() {

        try {
            val progressBar = binding.progressBar
            // The bar is set GONE only when the fade-out ends, so it stays visible while fading;
            // failures are reported instead of thrown.
            progressBar.animateWith(
                R.anim.fade_out, object : AnimationListenerAdapter() {

                    override fun onAnimationEnd(animation: Animation) {
                        binding.progressBar.visibility = View.GONE
                    }
                })
        } catch (ex: Exception) {
            ErrorReporter.report(ex)
        }
    }

    override fun onError() {
        messageBus.show(
            InAppMessage.factory.create(
                this.getString(R.string.article_error_title),
                this.getString(R.string.article_content_not_found)
            )
        )
    }

    override fun onSuccess() {

        try {
            val overlay = binding.overlay
            overlay.animateOut(R.anim.fade_out)
        } catch (ex: Exception) {
            ErrorReporter.report(ex)
        }
    }

    // region Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        setup(R.layout.image_activity, BR.viewModel) { WebViewModel() }

        super.onCreate(savedInstanceState)
        val webView = binding.webView

        webView.webViewClient = VideoWebClient(
            url,
            this
        )

        // Pinch zoom is on but the on-screen zoom buttons are hidden; overview mode with a wide
        // viewport makes the page open zoomed out to the screen width.
        webView.settings.setSupportZoom(true)
        webView.settings.setBuiltInZoomControls(true)
        webView.settings.setDisplayZoomControls(false)
        webView.settings.loadWithOverviewMode = true
        webView.settings.useWideViewPort = true

        // Gives the image a black backdrop.
        webView.setBackgroundColor(Color.BLACK)
    }

    override fun onStart() {
        super.onStart()

        // Copied to a local so the lazy, delegated property can be smart-cast to non-null.
        val url = url
        if (url != null) {
            binding.webView.loadUrl(url)
        } else {
            Logger.dispatcher.logDebug("Missing ARG_URL!")
            // A missing extra shows the same message as a failed load.
            onError()
        }
    }


    //endregion

}

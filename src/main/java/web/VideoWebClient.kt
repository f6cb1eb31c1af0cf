package web

import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Loads [url] and tells the listener how the page load went: onError when the page itself failed,
 * onPageFinished once it finished either way, then onSuccess when it finished without an error.
 */
class VideoWebClient(private val url: String?, private val listener: VideoPlayerListener) : WebViewClient() {

    private var failed = false

    /**
     * This overload is called from API 23.
     */
    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        super.onReceivedError(view, request, error)
        // Failing sub-resources (ads, trackers) do not count, only the page itself.
        if (request.isForMainFrame || request.url.toString() == url) {
            // Set before onPageFinished, which also fires after an error, so onSuccess is held
            // back.
            failed = true
            listener.onError()
        }
    }

    /**
     * The url parameter shadows the field and is not read.
     */
    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)
        listener.onPageFinished()
        if (!failed) {
            listener.onSuccess()
        }
    }

    interface VideoPlayerListener {
        fun onError()
        fun onPageFinished()
        fun onSuccess()
    }
}

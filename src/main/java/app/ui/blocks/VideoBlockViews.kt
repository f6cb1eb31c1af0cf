/*
 * Builds the view for a video block. The caption is bound, a thumbnail URL is resolved in the
 * background and loaded with Glide, and the web player is set up each time the view is attached. A
 * player listener switches between thumbnail, player and placeholder as loading succeeds or fails.
 * The thumbnail subscription is disposed when the view is detached.
 */
package app.ui.blocks

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.article.ContentBlock
import app.logging.Logger
import app.ui.binders.bindOrHide
import app.ui.binding.VideoBinding
import com.bumptech.glide.Glide
import web.VideoWebClient
import com.ixvelia.core.data.webservice.vimeo.VimeoApi
import com.ixvelia.core.data.webservice.vimeo.VimeoMetadata
import io.noties.markwon.Markwon
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleTransformer

object VideoBlockViews {
    fun createVideoView(
        parent: ViewGroup,
        item: ContentBlock.Video,
        vimeoApi: VimeoApi,
        markwon: Markwon?
    ): View {
        val binding = VideoBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        // The caption is rendered only when a Markwon instance is given. Otherwise, or when there
        // is no caption, the description is hidden.
        binding.description.bindOrHide(item.caption?.takeIf { markwon != null }?.let(markwon!!::toMarkdown))

        // The lookup starts at once. The URL is mapped to a thumbnail URL, which for Vimeo needs a
        // network call. Results move to the main thread before Glide touches the view. Errors are
        // only logged, so the thumbnail stays unset.
        val disposable = Single.just(item.url)
            .compose(thumbnailSource(vimeoApi))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { loadThumbnailInto(binding, it) },
                { logThumbnailError(item, it) }
            )
        // On error, the placeholder replaces the player. On success, the thumbnail and loading
        // indicator are removed so the player shows.
        val listener = object : VideoWebClient.VideoPlayerListener {
            override fun onError() {
                binding.webView.visibility = View.GONE
                binding.placeholder.visibility = View.VISIBLE
            }
            override fun onPageFinished() {}
            override fun onSuccess() {
                binding.thumbnail.visibility = View.GONE
                binding.loadingIndicator.visibility = View.GONE
            }
        }

        binding.root.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                binding.webView.apply {
                    // JavaScript is enabled and the page is loaded on every attach, so a
                    // reattached view starts the video page again.
                    settings.javaScriptEnabled = true
                    webViewClient = VideoWebClient(item.url, listener)
                    setBackgroundColor(Color.BLACK)
                    loadUrl(item.url)
                }
            }

            override fun onViewDetachedFromWindow(v: View) {
                // Stops a pending thumbnail lookup once the view leaves the window.
                disposable.dispose()
            }
        })

        return binding.root
    }

    private fun loadThumbnailInto(binding: VideoBinding, thumbnailUrl: String) {
        Glide.with(binding.thumbnail)
            .load(thumbnailUrl)
            .into(binding.thumbnail)
    }

    private fun logThumbnailError(item: ContentBlock.Video, error: Throwable) {
        Logger.error(error, "Error while preparing thumbnail URL for video: ${item.url}")
    }

    // Maps a video URL to the URL of its preview image.
    private fun thumbnailSource(vimeoApi: VimeoApi): SingleTransformer<String, String> {
        return SingleTransformer { videoOrigin ->
            videoOrigin.flatMap { videoUrl ->
                resolveVideoThumbnail(vimeoApi, videoUrl)
            }
        }
    }

    private fun resolveVideoThumbnail(
        vimeoApi: VimeoApi,
        videoUrl: String
    ): Single<String> {
        // YouTube is checked first and needs no network call, since its thumbnail URL is built
        // directly from the id.
        val youtubeId = VideoUrls.getYoutubeId(videoUrl)
        if (youtubeId != null) {
            return Single.just("https://img.youtube.com/vi/$youtubeId/hqdefault.jpg")
        }
        val vimeoId = VideoUrls.getVimeoId(videoUrl)
        if (vimeoId != null) {
            // Vimeo thumbnails come from the metadata request, which takes the first entry's large
            // thumbnail.
            return vimeoApi.getMetadata(vimeoId).map(::pickLargeThumbnail)
        }
        // Unrecognised URLs emit an empty URL, which the thumbnail loader shows as no image.
        return Single.just("")
    }

    private fun pickLargeThumbnail(metadata: List<VimeoMetadata>): String {
        // An empty metadata list gives an empty URL.
        return metadata.firstOrNull()?.thumbnail_large ?: ""
    }
}

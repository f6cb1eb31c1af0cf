/*
 * A frame layout that shows an Image either as a still picture loaded by Glide or, for URLs ending
 * in .gif, as a looping MP4 played in a MutedVideoView. loadImage chooses the branch and sizes
 * every URL request from the view's current width and a height that comes from the layout params
 * or from the image's aspect ratio. Video errors schedule delayed reloads on a Handler.
 * onDetachedFromWindow clears any reloads that are still pending.
 */
package com.ixvelia.core.widgets.view

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import app.article.Image
import app.logging.Logger
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.ixvelia.illuscience.R
import kotlin.text.endsWith

class ImageVideoView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    private val imageView: ImageView
    private val videoView: MutedVideoView
    private var handler: Handler
    /**
     * Never reset, so it counts errors over the view's whole lifetime, across every loadImage
     * call.
     */
    private var errorCount = 0

    /**
     * Walks the chain of base contexts until it reaches an Activity. It returns null when the
     * chain ends at any other context, for example the application context.
     */
    private fun findActivity(context: Context): Activity? {
        return when (context) {
            is Activity -> context
            is ContextWrapper -> findActivity(context.baseContext)

            else -> null
        }
    }

    private fun onVideoError(
        view: ImageVideoView,
        image: Image,
        imageHeight: Int,
        mp: MediaPlayer,
        what: Int,
        extra: Int
    ): Boolean {
        Logger.logErrorMessage(null, "Error preparing video $what $extra")
        // Errors 1 to 10 each schedule a reload one second later; from the 11th error on, no more
        // reloads are scheduled.
        errorCount++
        if (errorCount <= 10) {
            handler.postDelayed({ retryVideoLoad(view, image, imageHeight) }, 1000)
        }
        // Returning true marks the error as handled by this listener.
        return true
    }

    private fun retryVideoLoad(
        view: ImageVideoView,
        image: Image,
        imageHeight: Int
    ) {
        // The URL is rebuilt from the view's width at retry time, while the height keeps the value
        // captured when loadImage ran.
        view.videoView.load(Uri.parse(image.buildMp4Url(view.width, imageHeight)))
    }

    private fun onVideoPrepared(view: ImageVideoView, player: MediaPlayer) {
        // Looping is set before play starts so the clip repeats like a gif.
        player.isLooping = true
        Logger.logDebug("Duration = ${view.videoView.duration}")
        view.videoView.play()
    }

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.image_video_view, this, true)

        imageView = findViewById<ImageView>(R.id.imageView)!!
        videoView = findViewById<MutedVideoView>(R.id.videoView)!!
        // The no-argument Handler binds to the looper of the thread that builds the view, so
        // retries run on that thread.
        handler = Handler()

    }

    fun loadImage(image: Image, crossfade: Boolean) {

        // With a wrap_content height the height comes from the aspect ratio. For example, width
        // 1080 and aspectRatio 1.5 give 720, which is stored in the layout params so later calls
        // take the else branch.
        val imageHeight =
            if (layoutParams.height
                == ViewGroup.LayoutParams.WRAP_CONTENT
            ) {
                Logger.logWarning(
                    "Use dynamic height for image! ${
                        image.aspectRatio
                    }"
                )
                // Hack to calculate height based on aspect ratio
                val targetHeight = (width / image.aspectRatio).toInt()
                layoutParams.height = targetHeight
                requestLayout()
                targetHeight
            } else {
                height
            }

        if (image.url.endsWith(".gif")) {
            // Invisible rather than gone, so the image view still takes up layout space.
            imageView.visibility = View.INVISIBLE
            val uri = Uri.parse(image.buildMp4Url(width, imageHeight))
            videoView.load(
                uri
            )

            // Turn off audio focus on API level 26 and above
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                videoView.setAudioFocusRequest(android.media.AudioManager.AUDIOFOCUS_NONE)
            }

            // The lambda captures this call's image and imageHeight, so every retry requests the
            // same source.
            videoView.setOnErrorListener { mp, what, extra ->
                onVideoError(
                    this,
                    image,
                    imageHeight,
                    mp,
                    what,
                    extra
                )
            }

            videoView.setOnPreparedListener { player -> onVideoPrepared(this, player) }

        } else {
            videoView.visibility = View.INVISIBLE
            imageView.visibility = View.VISIBLE

            // Set from extract if exists, fallback to theme the lightest
            if (!crossfade) {
                imageView.setBackgroundColor(
                    image.vibrantLight ?: context.getColor(
                        R.color.image_placeholder
                    )
                )
            }

                if (crossfade) {
                    Glide.with(this)
                        .load(image.buildImageUrl(width, imageHeight))
                        .transition(DrawableTransitionOptions.withCrossFade(400))
                        .into(imageView)
                } else {

                    val thumbnailWidthPx = width / 4
                    val thumbnailHeightPx = imageHeight / 4

                    val snapWidthTo = 10
                    val snapHeightTo = 10

                    // The thumbnail size is rounded down to a multiple of 10. For example, width
                    // 1090 and height 726 give 272 and 181, which snap to 270 and 180.
                    val thumbnailWidthPxNormalized =
                        (thumbnailWidthPx / snapWidthTo) * snapWidthTo
                    val thumbnailHeightPxNormalized =
                        (thumbnailHeightPx / snapHeightTo) * snapHeightTo
                    Logger.logDebug(
                        "Image thumb($thumbnailWidthPx,$thumbnailHeightPx) normalized($thumbnailWidthPxNormalized," +
                            "$thumbnailHeightPxNormalized)" + " url ${
                                image.buildImageUrl(
                                    width, imageHeight
                                )
                            }"
                    )
                    val activity = findActivity(context)
                    // No load starts for a destroyed or finishing activity, because Glide.with
                    // refuses such an activity. A null activity still loads.
                    if (activity != null && activity.isDestroyed || activity != null && activity.isFinishing) {

                    } else {
                        // The quarter-size thumbnail request runs alongside the full one and is
                        // shown until the full image arrives.
                        Glide.with(this)
                            .load(image.buildImageUrl(width, imageHeight))
                            .thumbnail(
                                Glide.with(this)
                                    .load(
                                        image.buildImageUrl(
                                            thumbnailWidthPxNormalized,
                                            thumbnailHeightPxNormalized
                                        )
                                    )
                            )
                            .into(imageView)
                    }
                }
        }

    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // A null token removes every pending callback, so a queued retry cannot reload a detached
        // view.
        handler.removeCallbacksAndMessages(
            null
        )
    }

}

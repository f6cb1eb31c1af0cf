/*
 * Starts a Glide bitmap request whose result arrives only through the RequestListener set on a
 * builder. getInstance wraps the application context, and each builder collects a URL and listener
 * before start sends the request.
 */
package image

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestListener

/**
 * Loads a bitmap with Glide and hands it to a RequestListener.
 */
class VideoLoader private constructor(private val context: Context) {

    companion object {
        /**
         * Each call builds a new loader around the application context; nothing is cached between
         * calls.
         */
        fun getInstance(context: Context) = VideoLoader(context.applicationContext)
    }

    fun builder() = Builder()

    inner class Builder {
        private var url: String? = null
        private var listener: RequestListener<Bitmap>? = null

        fun setUrl(url: String?) = apply { this.url = url }

        fun setListener(listener: RequestListener<Bitmap>) = apply { this.listener = listener }

        fun start() {
            // submit() loads with no target view, so the listener is where the bitmap or failure
            // shows up.
            Glide.with(context).asBitmap().load(url).listener(listener).submit()
        }
    }
}

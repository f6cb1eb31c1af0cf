package imaging

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/** Entry point to Glide for loading and prefetching images. */
object ImageLoader {
    /**
     * Glide ties the requests to the lifecycle of the given context.
     */
    fun with(context: Context): RequestManager = Glide.with(context)
}

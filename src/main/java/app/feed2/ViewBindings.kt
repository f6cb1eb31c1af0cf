/*
 * Supplies data-binding adapters for image loading, visibility and count text; the two "gone"
 * adapters differ by view and value type, so a TextView bound to an Int? gets the count rule.
 */
package app.feed2

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.BindingAdapter
import app.article.ContentType
import com.bumptech.glide.Glide
import com.ixvelia.illuscience.R

@Suppress("unused")
object ViewBindings {
    //ImageView

    @BindingAdapter("source")
    @JvmStatic fun loadImage(imageView: ImageView, url: String) {
        Glide.with(imageView).load(url).into(imageView)
    }

    @BindingAdapter("gone")
    @JvmStatic fun toggleGone(view: View, gone: Boolean) {
        // True hides the view; false restores VISIBLE only when it was GONE, so an INVISIBLE view
        // stays invisible.
        view.visibility = if (gone) View.GONE else if (view.visibility==View.GONE) View.VISIBLE else view.visibility
    }

    @BindingAdapter("invisible")
    @JvmStatic fun setInvisible(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }


    @BindingAdapter("gone")
    @JvmStatic fun setCountVisibility(view: TextView, count: Int?) {
        // Only a count of exactly zero hides the view; a null count leaves it visible.
        view.visibility = if (count==0) View.GONE else View.VISIBLE
    }

    @BindingAdapter("count")
    @JvmStatic fun setCount(view: TextView, count: Int?) {
        val textTemplate = view.resources.getString(R.string.count_format)
        // A null count is formatted as "?" in place of a number.
        view.text = String.format(textTemplate, count?.toString() ?: "?")
    }

    @BindingAdapter("audio_count")
    @JvmStatic fun setAudioCount(view: TextView, count: Int?) {
        val text = view.resources.getString(ContentType.Audio.textResId)
        val textTemplate = view.resources.getString(R.string.count_format)
        val formatted = String.format(textTemplate, count?.toString() ?: "?")
        // The audio content type's label comes first, then a space, then the formatted count.
        view.text = "$text $formatted"
    }
}

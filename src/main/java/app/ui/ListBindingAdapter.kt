/*
 * Data-binding adapters for article screens. One turns a count and a done flag into a label with
 * text and a leading icon. The other fills a LinearLayout with one inflated card per related
 * teaser, binding each card to its IconViewModel for title, badge and image. A tap on a card hands
 * the wrapped teaser to the supplied listener.
 */
package app.ui

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.BindingAdapter
import app.bindingadapter.ViewBindingAdapter
import app.feed2.ViewBindings
import app.ui.binding.AbstractIconBinding
import app.views.ViewInflater
import com.ixvelia.illuscience.R

object ListBindingAdapter {

    @JvmStatic
    @BindingAdapter("countNumber", "countEnabled")
    fun bindCountLabel(
        view: TextView,
        count: Int,
        enabled: Boolean
    ) {
        // The flag is inverted here: enabled true leaves the label in its disabled state, and
        // false enables it.
        view.isEnabled = !enabled

        view.text = when (enabled) {
            true -> view.resources.getString(R.string.succeeded_state)
            // With count 3, the watched-before string is formatted with "3"; the succeeded text
            // does not use the count at all.
            false -> String.format(
                view.resources.getString(R.string.watched_before_state),
                count.toString()
            )
        }

        val drawable = when (enabled) {
            true -> view.resources.getDrawable(R.drawable.ic_check_small, null)
            false -> view.resources.getDrawable(R.drawable.ic_eye, null)
        }

        view.setCompoundDrawablesRelativeWithIntrinsicBounds(
            drawable, null, null, null
        )
    }

    @JvmStatic
    @BindingAdapter("teasers", "itemListener")
    fun renderTeasers(
        container: LinearLayout,
        teasers: List<IconViewModel>,
        teaserClickListener: TeaserClickListener
    ) {
        // Clearing first makes each rebinding replace the cards rather than append to them; an
        // empty list leaves the container empty.
        container.removeAllViews()
        teasers.forEach { item ->
            val binding =
                ViewInflater.inflate<AbstractIconBinding>(container, R.layout.releated_teaser_element)
            binding.run {
                val view = binding.root
                binding.viewModel = item
                binding.valueText.text = item.title
                ViewBindings.setCount(binding.captionText, item.badge)
                ViewBindings.setCountVisibility(binding.captionText, item.badge)
                ViewBindingAdapter.loadImage(binding.secondaryIcon, item.image)
                view.setOnClickListener { onTeaserClicked(teaserClickListener, item, it) }

                // Full width, height of its own content, and a bottom gap taken from the article
                // vertical padding dimension, which separates consecutive cards.
                val params = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                params.bottomMargin =
                    view.resources.getDimensionPixelSize(R.dimen.article_padding_vertical)

                container.addView(view, params)
            }
        }
    }

    /**
     * Forwards the wrapped RelatedTeaser rather than the view model, so the listener never
     * receives an IconViewModel.
     */
    @JvmStatic
    private fun onTeaserClicked(
        listener: TeaserClickListener,
        item: IconViewModel,
        view: View
    ) = listener.onTeaserClick(item.item)
}

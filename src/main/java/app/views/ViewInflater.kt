package app.views

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.core.view.children
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

/** Inflates bound layouts into lists and rows, and lists a layout's child views. */
object ViewInflater {
    /** Inflates [layoutRes] for [parent] without attaching it and returns its binding. */
    @JvmStatic
    fun <T : ViewDataBinding> inflate(parent: ViewGroup, @LayoutRes layoutRes: Int): T =
        DataBindingUtil.inflate(LayoutInflater.from(parent.context), layoutRes, parent, false)

    /** The direct children of [viewGroup], in layout order. */
    @JvmStatic
    fun children(viewGroup: ViewGroup): List<View> = viewGroup.children.toList()
}

package app.views

import android.animation.ValueAnimator
import android.view.View

/** Small view animations of the burger menu. */
object ViewAnimations {
    /** An animator that fades [view] in from transparent to opaque; reversed, it fades it out. */
    fun fadeIn(view: View): ValueAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
        // The cast holds because ofFloat animates Float values.
        addUpdateListener { view.alpha = it.animatedValue as Float }
    }

    /** Sets the point that [view] rotates and scales around. */
    fun setPivot(view: View, pivotX: Float, pivotY: Float) {
        // Pivot coordinates are in pixels, relative to the view's own left and top edges.
        view.pivotX = pivotX
        view.pivotY = pivotY
    }
}

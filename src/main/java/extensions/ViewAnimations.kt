package extensions

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.annotation.AnimRes

/**
 * An animation listener for callers that only need the end of the animation.
 */
abstract class AnimationListenerAdapter : Animation.AnimationListener {
    /**
     * Start and repeat are ignored, so subclasses implement only onAnimationEnd.
     */
    override fun onAnimationStart(animation: Animation?) {}
    override fun onAnimationRepeat(animation: Animation?) {}
}

/** Plays the animation resource on the view and reports to the listener. */
fun View.animateWith(@AnimRes animRes: Int, listener: Animation.AnimationListener) {
    val animation = AnimationUtils.loadAnimation(context, animRes)
    animation.setAnimationListener(listener)
    startAnimation(animation)
}

/** Plays the animation resource on the view, then removes the view from the layout. */
fun View.animateOut(@AnimRes animRes: Int) = animateWith(animRes, object : AnimationListenerAdapter() {
    override fun onAnimationEnd(animation: Animation?) {
        // GONE rather than INVISIBLE, so the view stops taking layout space once the animation
        // ends.
        visibility = View.GONE
    }
})

/** Shows the view and plays the animation resource on it. */
fun fadeIn(view: View, @AnimRes animRes: Int) {
    // Made visible before starting; otherwise the animation would run on a hidden view.
    view.visibility = View.VISIBLE
    view.startAnimation(AnimationUtils.loadAnimation(view.context, animRes))
}

/*
 * Extension that starts an activity with a slide-in-from-right, slide-out-left transition,
 * optionally for a result.
 */
package app.di2

import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import com.ixvelia.illuscience.R

fun Activity.startActivityWithAnimation(intent: Intent, requestCode: Int = -1) {
  val activityOptions = ActivityOptions.makeCustomAnimation(this, R.anim.slide_in_right, R.anim.slide_out_left)

  // The default -1 means no result is expected, so a plain start is used.
  if (requestCode == -1) {
    startActivity(intent, activityOptions.toBundle())
  } else {
    startActivityForResult(intent, requestCode, activityOptions.toBundle())
  }
}

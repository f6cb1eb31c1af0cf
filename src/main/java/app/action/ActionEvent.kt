package app.action

import androidx.annotation.StringRes

/**
 * The action of an in-app message: the label of its button and the code that a click on it sends
 * through [MessageBus.actionClicks].
 */
data class ActionEvent(@StringRes val textRes: Int, val code: Int)

package com.ixvelia.illuscience.ui.splash

import com.ixvelia.illuscience.R

/**
 * States of the splash screen: which of the logo, the splash content, the message and Retry
 * show, and the message's string resource.
 */
sealed class SplashTheme(
  val logoShown: Boolean,
  val contentShown: Boolean,
  val messageShown: Boolean,
  val messageResId: Int,
  val retryShown: Boolean
) {
  class Loading : SplashTheme(
    logoShown = true,
    contentShown = true,
    messageShown = true,
    messageResId = R.string.splash_text_loading,
    retryShown = false
  )

  class Initial : SplashTheme(
    logoShown = false,
    contentShown = false,
    messageShown = false,
    messageResId = R.string.splash_text_default,
    retryShown = false
  )

  /**
   * Only this state shows Retry.
   */
  class Error : SplashTheme(
    logoShown = true,
    contentShown = false,
    messageShown = true,
    messageResId = R.string.splash_text_error,
    retryShown = true
  )

  class Idle : SplashTheme(
    logoShown = true,
    contentShown = false,
    messageShown = false,
    messageResId = R.string.splash_text_default,
    retryShown = false
  )
}

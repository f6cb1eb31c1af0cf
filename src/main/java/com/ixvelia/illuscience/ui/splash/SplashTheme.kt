package com.ixvelia.illuscience.ui.splash

import com.ixvelia.illuscience.R

/**
 * States of the splash screen. The binding reads the flags as: hideStatusBar = logo shown,
 * hideNavigationBar = splash content shown, animated = Retry shown, lightStatusBar = message shown,
 * and themeResId is the message's string resource.
 */
sealed class SplashTheme(
  val hideStatusBar: Boolean,
  val hideNavigationBar: Boolean,
  val lightStatusBar: Boolean,
  val themeResId: Int,
  val animated: Boolean
) {
  class Loading : SplashTheme(
    hideStatusBar = true,
    hideNavigationBar = true,
    lightStatusBar = true,
    themeResId = R.string.splash_text_loading,
    animated = false
  )

  class Initial : SplashTheme(
    hideStatusBar = false,
    hideNavigationBar = false,
    lightStatusBar = false,
    themeResId = R.string.splash_text_default,
    animated = false
  )

  /**
   * Only this state shows Retry.
   */
  class Error : SplashTheme(
    hideStatusBar = true,
    hideNavigationBar = false,
    lightStatusBar = true,
    themeResId = R.string.splash_text_error,
    animated = true
  )

  class Idle : SplashTheme(
    hideStatusBar = true,
    hideNavigationBar = false,
    lightStatusBar = false,
    themeResId = R.string.splash_text_default,
    animated = false
  )
}

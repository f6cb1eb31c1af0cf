package com.ixvelia.illuscience.ui.splash

/**
 * Window settings for the splash screen; Variant2 and Variant4 share one theme resource and differ
 * only in bar flags.
 */
sealed class SplashTheme(
  val hideStatusBar: Boolean,
  val hideNavigationBar: Boolean,
  val lightStatusBar: Boolean,
  val themeResId: Int,
  val animated: Boolean
) {
  class Variant1 : SplashTheme(
    hideStatusBar = true,
    hideNavigationBar = true,
    lightStatusBar = true,
    themeResId = 2131886673,
    animated = false
  )

  class Variant2 : SplashTheme(
    hideStatusBar = false,
    hideNavigationBar = false,
    lightStatusBar = false,
    themeResId = 2131886671,
    animated = false
  )

  /**
   * Only this variant is animated.
   */
  class Variant3 : SplashTheme(
    hideStatusBar = true,
    hideNavigationBar = false,
    lightStatusBar = true,
    themeResId = 2131886672,
    animated = true
  )

  class Variant4 : SplashTheme(
    hideStatusBar = true,
    hideNavigationBar = false,
    lightStatusBar = false,
    themeResId = 2131886671,
    animated = false
  )
}

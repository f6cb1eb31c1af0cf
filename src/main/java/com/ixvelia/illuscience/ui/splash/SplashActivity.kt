/*
 * Splash activity that serves as the SplashView for its SplashViewModel, which chooses between the
 * home screen and onboarding. Each navigation method starts the next activity with the same slide
 * transition and then finishes the splash, so Back does not return to it.
 */
package com.ixvelia.illuscience.ui.splash

import android.content.Intent
import android.os.Bundle
import base.BaseActivity
import com.ixvelia.illuscience.BR
import com.ixvelia.illuscience.R
import com.ixvelia.illuscience.ui.home.HomeActivity
import com.ixvelia.illuscience.ui.onboarding.OnBoardingActivity
import app.logging.Logger
import app.ui.binding.SplashBinding

class SplashActivity : BaseActivity<SplashBinding, SplashViewModel>(), SplashViewModel.SplashView {

  override fun onCreate(savedInstanceState: Bundle?) {
    // Layout resource, binding variable id and view model factory
    setup(R.layout.splash_activity, BR.viewModel) {
      SplashViewModel()
    }
    super.onCreate(savedInstanceState)
  }

  /**
   * Copies the article_id, article_title and article_is_audio extras from the launching intent to
   * HomeActivity, so a launch that carries an article reaches the home screen with it.
   */
  override fun navigateToHomeScreen() {
    Logger.debug("Command: navigateToHomeScreen")
    val newIntent = Intent(this, HomeActivity::class.java)
    val intent = intent
    if (intent != null) {
      val extras = intent.extras
      if (extras != null) {
        val articleId = extras.getString("article_id")
        // A missing title becomes an empty string, while a missing id or audio flag is passed on
        // as null.
        val articleTitle = extras.getString("article_title") ?: ""
        val isAudio = extras.getString("article_is_audio")
        newIntent.putExtra("article_id", articleId)
        newIntent.putExtra("article_title", articleTitle)
        newIntent.putExtra("article_is_audio", isAudio)
      }
    }
    startActivity(newIntent)
    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    finish()
  }

  override fun navigateToOnBoardingScreen() {
    Logger.debug("Command: navigateToOnBoardingScreen")

    startActivity(Intent(this, OnBoardingActivity::class.java))
    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    finish()
  }
}

/*
 * Shows the language picker and routes onward to cookie preferences. attachBaseContext wraps the
 * context in the saved user language before any resources load, or in the device default if none
 * is saved. When the presenter reports a choice, the activity relaunches itself as a fresh task so
 * the new locale applies. onCreate then sees the saved flag and forwards to cookie preferences.
 */
package com.ixvelia.illuscience.core.language

import android.content.Context
import android.content.Intent
import android.os.Bundle
import base.BaseActivity
import app.ui.binding.LanguageListBinding
import com.ixvelia.illuscience.BR
import com.ixvelia.illuscience.R
import app.di.AppPreferences
import app.core.LocaleContextWrapper
import app.logging.Logger
import settings.SettingsStore
import com.ixvelia.illuscience.core.cookie.CookiePreferencesActivity
import org.koin.android.ext.android.getKoin
import java.util.Locale

class LanguageSelectActivity : BaseActivity<LanguageListBinding, LanguageSelectPresenter>(), LanguageSelectPresenter.LanguageView {

  private val settings by lazy { getKoin().get<SettingsStore>() }
  private val languageStore by lazy { getKoin().get<AppPreferences>() }

  private fun restartActivity() {
    val intent = Intent(this, LanguageSelectActivity::class.java).apply {
      // Clearing the task leaves the relaunched copy as the only activity, so it re-runs
      // attachBaseContext with the newly saved language.
      flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
    }
    startActivity(intent)
    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    finish()
  }

  private fun openCookiePreferences() {
    startActivity(Intent(this, CookiePreferencesActivity::class.java))
    overridePendingTransition(R.anim.fade_always, R.anim.fade_always_out)
    finish()
  }

  override fun onLanguageChosen() {
    restartActivity()
  }

  override fun attachBaseContext(newBase: Context) {
    if (settings.userLanguage.isEmpty()) {
      super.attachBaseContext(LocaleContextWrapper.wrap(newBase, Locale.getDefault()))
    } else {
      val locale = Locale(settings.userLanguage)
      val context = LocaleContextWrapper.wrap(newBase, locale)
      languageStore.selectedUserLanguage = settings.userLanguage
      super.attachBaseContext(context)
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    setup(R.layout.language_select_activity,
        BR.viewModel) { LanguageSelectPresenter() }

    // Skip the language selection once a language has been chosen
    if (settings.languageSelected) {
      openCookiePreferences()
    } else {
      // A device language of da, fi, nb or sv also skips the picker; any other value, e.g. "en",
      // keeps the list on screen.
      val language = Locale.getDefault().language
      when (language) {
        "da", "fi", "nb", "sv" -> openCookiePreferences()
        else -> Logger.log("Language is supported")
      }
    }
    super.onCreate(savedInstanceState)
  }
}

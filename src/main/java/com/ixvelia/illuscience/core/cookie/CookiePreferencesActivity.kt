/*
 * Shows the consent notice only while the consent SDK reports the user's status as partial, then
 * moves on to the splash screen. Once the SDK is ready, a complete status goes straight to splash.
 * Otherwise the notice is shown in the app's chosen language, and a listener waits for a consent
 * change.
 */
package com.ixvelia.illuscience.core.cookie

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.ixvelia.illuscience.R
import com.ixvelia.illuscience.ui.splash.SplashActivity
import io.didomi.sdk.Didomi
import io.didomi.sdk.events.ConsentChangedEvent
import io.didomi.sdk.events.EventListener
import org.koin.android.ext.android.inject
import settings.SettingsStore

class CookiePreferencesActivity : AppCompatActivity() {

    private val preferences: SettingsStore by inject()

    /** Added to the SDK while the notice shows, removed when this screen is destroyed. */
    private var consentListener: EventListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val didomi = Didomi.getInstance()
        val activity = this
        didomi.onReady {
            if (didomi.isUserStatusPartial()) {

                // Update the selected language to the one chosen in the app settings
                Didomi.getInstance().updateSelectedLanguage(preferences.language)

                didomi.setupUI(activity)
                didomi.addEventListener(object : EventListener() {
                    override fun consentChanged(event: ConsentChangedEvent) {
                        // A change that still leaves some choices open keeps the notice up; only a
                        // status that is no longer partial moves on.
                        if (didomi.isUserStatusPartial().not()) {
                            activity.openSplash()
                        }
                    }
                }.also { consentListener = it })
            } else {
                openSplash()
            }
        }
    }

    override fun onDestroy() {
        consentListener?.let { Didomi.getInstance().removeEventListener(it) }
        super.onDestroy()
    }

    private fun openSplash() {
        startActivity(Intent(this, SplashActivity::class.java))
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        // Finishing removes this screen from the back stack, so back from splash does not reopen
        // the notice.
        finish()
    }
}

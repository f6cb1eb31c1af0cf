package config

import android.app.Application
import settings.SettingsStore
import java.util.Locale

/** Brings the stored settings into effect when the app starts. */
class AppSettings(private val settingsStore: SettingsStore) {

    /** A chosen language becomes the default locale, so dates and texts follow it. */
    fun setup(app: Application) {
        val language = settingsStore.userLanguage
        // An empty stored language keeps the system locale; Locale.setDefault changes it for the
        // whole process.
        if (language.isNotEmpty()) {
            Locale.setDefault(Locale(language))
        }
    }
}

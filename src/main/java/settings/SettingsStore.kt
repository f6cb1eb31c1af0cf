package settings

import android.content.Context
import app.auth.SessionRepository
import app.delegates.PreferenceStore
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.Locale

/**
 * The user's app settings: the chosen language, the opened-article count, and whether the user is
 * signed in (read from the session).
 */
class SettingsStore(context: Context) :
    PreferenceStore(context.getSharedPreferences("settings", Context.MODE_PRIVATE)), KoinComponent {

    /**
     * Resolved lazily, on the first read of isAuthorized.
     */
    private val sessionRepository: SessionRepository by inject()

    /** Empty until the user picks a language on the language screen. */
    var userLanguage: String by stringPref("userLanguage", "")

    var languageSelected: Boolean by booleanPref("languageSelected", false)

    /**
     * Starts at 0 on a fresh install.
     */
    var openedArticleCount: Int by intPref("openedArticleCount", 0)

    /** The chosen language, else the device language. */
    val language: String
        get() = userLanguage.ifEmpty { Locale.getDefault().language }

    /**
     * Reads the current value of the session flow without suspending.
     */
    val isAuthorized: Boolean
        get() = sessionRepository.sessionFlow().value.isAuthorized
}

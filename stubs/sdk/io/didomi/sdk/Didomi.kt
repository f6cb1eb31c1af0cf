// Stand-in for the Didomi consent SDK (io.didomi.sdk:android 1.x), which the registry does not serve.
// Its notice is a plain dialog (agree / disagree); the choice is kept in SharedPreferences, and consent
// stays "partial" until a choice is stored.
package io.didomi.sdk

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import io.didomi.sdk.events.ConsentChangedEvent
import io.didomi.sdk.events.EventListener

class Didomi private constructor() {

    private var preferences: SharedPreferences? = null
    private val readyCallbacks = mutableListOf<DidomiCallable>()
    private val eventListeners = mutableListOf<EventListener>()
    private var selectedLanguage: String? = null

    /**
     * parameters is ignored and ready callbacks run before this returns; Didomi first loads its
     * configuration.
     */
    fun initialize(application: Application, parameters: DidomiInitializeParameters) {
        preferences = application.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
        val callbacks = readyCallbacks.toList()
        readyCallbacks.clear()
        callbacks.forEach { it.call() }
    }

    /** Runs [callback] once the SDK is initialized: at once when it already is. */
    fun onReady(callback: DidomiCallable) {
        if (preferences != null) callback.call() else readyCallbacks.add(callback)
    }

    /** True while the user has not made a consent choice. */
    fun isUserStatusPartial(): Boolean = preferences?.contains(KEY_CONSENT) != true

    /**
     * Stored only: this notice stays in English, while Didomi shows its UI in this language.
     */
    fun updateSelectedLanguage(languageCode: String) {
        selectedLanguage = languageCode
    }

    /** Shows the consent notice on [activity] when the user has not chosen yet. */
    fun setupUI(activity: FragmentActivity?) {
        if (isUserStatusPartial()) showNotice(activity)
    }

    /** Shows the consent notice again so that the user can change the choice. */
    fun showPreferences(activity: FragmentActivity?) {
        showNotice(activity)
    }

    fun addEventListener(listener: EventListener) {
        eventListeners.add(listener)
    }

    fun removeEventListener(listener: EventListener) {
        eventListeners.remove(listener)
    }

    private fun showNotice(activity: FragmentActivity?) {
        if (activity == null || activity.isFinishing) return
        AlertDialog.Builder(activity)
            .setTitle("Cookies")
            .setMessage("We and our partners use cookies to measure and improve the app.")
            .setCancelable(false)
            .setPositiveButton("Agree") { _, _ -> saveChoice(true) }
            .setNegativeButton("Disagree") { _, _ -> saveChoice(false) }
            .show()
    }

    private fun saveChoice(agreed: Boolean) {
        preferences?.edit()?.putBoolean(KEY_CONSENT, agreed)?.apply()
        eventListeners.toList().forEach { it.consentChanged(ConsentChangedEvent()) }
    }

    companion object {
        private const val PREFERENCES_NAME = "didomi_consent"
        private const val KEY_CONSENT = "consent_given"
        private val instance = Didomi()

        @JvmStatic
        fun getInstance(): Didomi = instance
    }
}

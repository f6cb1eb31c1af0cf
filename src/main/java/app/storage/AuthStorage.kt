package app.storage

import android.content.Context
import app.delegates.PreferenceStore

/**
 * Keeps the serialized AppAuth state in the app's private preferences.
 */
class AuthStorage(context: Context) : PreferenceStore(context.getSharedPreferences("auth_storage", Context.MODE_PRIVATE)) {
    private var authState by nullableStringPref("auth_state")

    /**
     * Reads through the preference delegate on every call; nothing is cached in this class.
     */
    fun readAuthState(): String? = authState

    fun writeAuthState(state: String?) {
        authState = state
    }
}

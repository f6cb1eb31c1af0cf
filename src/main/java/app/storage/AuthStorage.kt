package app.storage

import android.content.Context

/**
 * Keeps the serialized AppAuth state in the app's private preferences.
 */
class AuthStorage(context: Context) {
    private val preferences = context.getSharedPreferences("auth_storage", Context.MODE_PRIVATE)

    fun readAuthState(): String? = preferences.getString(KEY_AUTH_STATE, null)

    fun writeAuthState(state: String?) {
        preferences.edit().putString(KEY_AUTH_STATE, state).apply()
    }

    private companion object {
        const val KEY_AUTH_STATE = "auth_state"
    }
}

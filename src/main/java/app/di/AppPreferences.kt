package app.di

import android.content.Context
import app.delegates.PreferenceStore

/**
 * All properties share the "app_prefs" file opened in private mode; every instance sees the
 * same values.
 */
class AppPreferences(context: Context) : PreferenceStore(context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)) {
    /**
     * Sync timestamps are kept as nullable strings; null means no sync has been recorded.
     */
    var lastUpdatedAt: String? by nullableStringPref("lastUpdatedAt")

    var lastDeletedAt: String? by nullableStringPref("lastDeletedAt")

    var burgerMenu: String? by nullableStringPref("burgerMenu")

    var userLanguage: String? by nullableStringPref("userLanguage")

    var selectedUserLanguage: String? by nullableStringPref("selectedUserLanguage")

    /**
     * Defaults to false when the key has never been written.
     */
    var audioFetched: Boolean by booleanPref("audioFetched", false)
}

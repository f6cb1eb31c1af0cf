/*
 * Base for settings classes whose properties are delegated to SharedPreferences. Subclasses
 * declare properties with the protected factory methods. Each delegate reads its key on every get
 * and writes it on every set, so it caches nothing. Delegates reach prefs through thisRef, so a
 * delegate uses the store of whichever object owns the property. Writes go through edit().apply(),
 * which updates the in-memory values at once and writes to disk asynchronously.
 */
package app.delegates

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

abstract class PreferenceStore(protected val prefs: SharedPreferences) {

    protected fun booleanPref(name: String, defaultValue: Boolean) =
        BooleanPreference(name, defaultValue)

    protected fun intPref(name: String, defaultValue: Int) = IntPreference(name, defaultValue)

    /**
     * The default is always null, so a missing key reads as null.
     */
    protected fun nullableStringPref(name: String) = NullableStringPreference(name, null)

    protected  fun stringSetPref(name: String, defaultValue: Set<String>) =
        StringSetPreference(name, defaultValue)

    protected fun stringPref(name: String, defaultValue: String) =
        StringPreference(name, defaultValue)

    class IntPreference(private val key: String, private val defaultValue: Int) :
        ReadWriteProperty<PreferenceStore, Int> {

        // The key is the name given to the factory; the property's own name is never used.
        override fun getValue(thisRef: PreferenceStore, property: KProperty<*>) =
            thisRef.prefs.getInt(key, defaultValue)

        override fun setValue(thisRef: PreferenceStore, property: KProperty<*>, value: Int) {
            thisRef.prefs.edit().putInt(key, value).apply()
        }
    }

    class BooleanPreference(private val key: String, private val defaultValue: Boolean) :
        ReadWriteProperty<PreferenceStore, Boolean> {

        override fun getValue(thisRef: PreferenceStore, property: KProperty<*>) =
            thisRef.prefs.getBoolean(key, defaultValue)

        override fun setValue(thisRef: PreferenceStore, property: KProperty<*>, value: Boolean) {
            thisRef.prefs.edit().putBoolean(key, value).apply()
        }
    }

    class NullableStringPreference(private val key: String, private val defaultValue: String?) :
        ReadWriteProperty<PreferenceStore, String?> {

        override fun getValue(thisRef: PreferenceStore, property: KProperty<*>) =
            thisRef.prefs.getString(key, defaultValue)

        override fun setValue(thisRef: PreferenceStore, property: KProperty<*>, value: String?) {
            // Putting null removes the key, so the next get returns the null default.
            thisRef.prefs.edit().putString(key, value).apply()
        }
    }

    class StringSetPreference(private val key: String, private val defaultValue: Set<String>) :
        ReadWriteProperty<PreferenceStore, Set<String>> {

        override fun getValue(thisRef: PreferenceStore, property: KProperty<*>) =
            thisRef.prefs.getStringSet(key, defaultValue)!!

        override fun setValue(
            thisRef: PreferenceStore,
            property: KProperty<*>,
            value: Set<String>
        ) {
            thisRef.prefs.edit().putStringSet(key, value).apply()
        }
    }

    class StringPreference(private val key: String, private val defaultValue: String) :
        ReadWriteProperty<PreferenceStore, String> {

        override fun getValue(thisRef: PreferenceStore, property: KProperty<*>) =
            thisRef.prefs.getString(key, defaultValue)!!

        override fun setValue(thisRef: PreferenceStore, property: KProperty<*>, value: String) {
            thisRef.prefs.edit().putString(key, value).apply()
        }
    }
}

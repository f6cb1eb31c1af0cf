package config

import android.content.Context
import com.ixvelia.illuscience.R

/**
 * Country edition of the app; it names the asset lists of audio articles.
 */
class ConfigStore(private val context: Context) {
    /**
     * Read from resources on every call; nothing is cached here.
     */
    fun getCountryCode(): String = context.getString(R.string.country_code)
}

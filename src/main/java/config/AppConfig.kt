package config

import android.content.Context
import com.ixvelia.illuscience.R

/**
 * Build settings of the app (the environment): logging, brand code and production flag, read from
 * resources by [initialize].
 */
class AppConfig(private val context: Context) {
    var loggingEnabled: Boolean = false
        private set
    var brand: String = ""
        private set
    private var production: Boolean = false

    fun isProduction(): Boolean = production

    /**
     * Until this runs the fields keep their defaults: logging off, an empty brand and not
     * production.
     */
    fun initialize() {
        val resources = context.resources
        loggingEnabled = resources.getBoolean(R.bool.logging_enabled)
        brand = resources.getString(R.string.brand_code)
        production = resources.getBoolean(R.bool.production)
    }
}

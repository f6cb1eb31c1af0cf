package startup

import android.app.Application
import com.jakewharton.threetenabp.AndroidThreeTen

/** Starts the libraries that need the application before first use. */
object Initializer {

    /** Loads the time-zone rules that the org.threeten.bp dates of the content need. */
    fun initialize(app: Application) {
        AndroidThreeTen.init(app)
    }
}

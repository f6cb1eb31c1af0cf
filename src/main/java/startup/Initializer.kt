package startup

import android.app.Application
import app.logging.Logger
import com.jakewharton.threetenabp.AndroidThreeTen
import timber.log.Timber

/** Starts the libraries that need the application before first use. */
object Initializer {

    /**
     * Loads the time-zone rules that the org.threeten.bp dates of the content need, and gives the
     * log calls (Logger and Timber) a tree that writes to the Android log.
     */
    fun initialize(app: Application) {
        AndroidThreeTen.init(app)
        // Every plant adds a tree, so a second call would write each Timber line twice.
        Timber.plant(Timber.DebugTree())
        Logger.plant(Logger.TimberTree())
    }
}

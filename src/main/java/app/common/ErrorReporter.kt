package app.common

import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Reports handled errors to crash reporting.
 */
object ErrorReporter {
    /**
     * Recorded as a non-fatal, so the app keeps running afterwards.
     */
    fun report(error: Throwable) = FirebaseCrashlytics.getInstance().recordException(error)
}

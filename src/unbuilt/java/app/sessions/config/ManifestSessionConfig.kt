/*
 * Reads session settings from the application's manifest meta-data; each property returns null
 * when its key is absent, so callers can tell an unset value from one set to false or zero.
 */
package app.sessions.config

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class ManifestSessionConfig(context: Context) : SessionConfig {
    /**
     * The bundle is read once at construction; with no meta-data the empty bundle makes every
     * property null.
     */
    private val sessionSettings = context.packageManager.getApplicationInfo(
        context.packageName,
        PackageManager.GET_META_DATA
    ).metaData ?: Bundle.EMPTY

    override val sessionsEnabled: Boolean?
        get() =
            if (sessionSettings.containsKey("firebase_sessions_enabled")) {
                sessionSettings.getBoolean("firebase_sessions_enabled")
            } else null

    override val restartTimeout: Duration?
        get() =
            if (sessionSettings.containsKey("firebase_sessions_sessions_restart_timeout")) {
                // The manifest value counts whole seconds, so 1800 becomes a 30-minute Duration.
                sessionSettings.getInt("firebase_sessions_sessions_restart_timeout")
                    .toDuration(DurationUnit.SECONDS)
            } else null

    override val samplingRate: Double?
        get() =
            if (sessionSettings.containsKey("firebase_sessions_sampling_rate")) {
                sessionSettings.getDouble("firebase_sessions_sampling_rate")
            } else null

}

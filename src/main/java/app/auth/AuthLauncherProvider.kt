package app.auth

/**
 * Gives the AuthActivityLauncher of the activity currently shown, or null when none is bound.
 */
fun interface AuthLauncherProvider {
    /**
     * Asked again on every call, so the result may differ between calls.
     */
    fun invoke(): AuthActivityLauncher?
}

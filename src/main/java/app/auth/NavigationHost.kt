package app.auth

/**
 * An activity that offers its AuthActivityLauncher to the sign-in requests of AuthManager.
 */
interface NavigationHost {
    /**
     * Never null, unlike what AuthLauncherProvider may return.
     */
    val authLauncher: AuthActivityLauncher
}

package app.auth

import net.openid.appauth.AuthState
import s8.x_2

/**
 * Manages user authentication and authorization info, such as entitlements.
 */
interface SessionRepository {

    /**
     * Null state is possible, so callers must handle the absence of a session.
     */
    val sessionFlow: x_2<SessionState?>

    suspend fun fetchProfile(): Profile?

    data class SessionState(
        val authState: AuthState = AuthState(),
        val profile: Profile? = null,
        val hasValidSubscription: Boolean = false,
        val isGuestUser: Boolean = false,
    ) {
        // Derived from the AppAuth state on each read rather than stored, so it stays in step with
        // the token state.
        val isAuthorized: Boolean get() = authState.m()
    }

    data class Profile(
        val userId: String,
        val hashedUserId: String,
        val name: String,
        val familyName: String,
        val email: String,
        /**
         * Entitlements granted to the user.
         */
        val entitlements: List<String>,
    )

    suspend fun logoutSession(): Any?
    suspend fun refreshSession(): Any?

}

/*
 * Declares an observable session: sessionFlow exposes the current SessionState as a StateFlow,
 * while login and refreshSession return the new state directly. SessionState bundles the AppAuth
 * state with profile and subscription flags.
 */
package app.auth

import kotlinx.coroutines.flow.StateFlow
import net.openid.appauth.AuthState

/**
 * Manages user authentication and authorization info, such as entitlements.
 */
interface SessionRepository {

    fun sessionFlow(): StateFlow<SessionState>

    suspend fun login(): SessionState

    data class SessionState(
        val authState: AuthState = AuthState(),
        val profile: Profile? = null,
        val hasValidSubscription: Boolean = false,
        val isGuestUser: Boolean = false,
    ) {
        /**
         * Computed from authState on each read rather than stored, so copies stay consistent with
         * it.
         */
        val isAuthorized: Boolean get() = authState.isAuthorized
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
    suspend fun refreshSession(): SessionState

}

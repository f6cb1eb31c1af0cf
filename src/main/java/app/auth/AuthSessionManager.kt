/*
 * Keeps the app's sign-in session as an AppAuth AuthState. The state is loaded from AuthStorage
 * when the object is built, written back after each change, and published as a SessionState
 * StateFlow together with a profile read from the ID token claims. login runs authorization and
 * then the code exchange, logoutSession resets to an empty AuthState, and refreshSession waits for
 * the initial load before deciding whether to refresh tokens. stateLock guards storage reads and
 * writes. updateAuthState is the only method that publishes a new SessionState.
 */
package app.auth

import app.coroutines.applicationScope
import app.logging.Logger
import app.storage.AuthStorage
import java.security.MessageDigest
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.IdToken
import net.openid.appauth.TokenResponse
import org.json.JSONException

class AuthSessionManager(
    authStorage: AuthStorage,
    authenticationRepository: AuthManager,
    authBuildConfig: AuthBuildConfig
) : SessionRepository {

    private var stateGate: Flow<Boolean>? = null
    private val authStorage = authStorage
    private val authRepository = authenticationRepository
    private val buildConfig = authBuildConfig
    private val stateLock = ReentrantLock()
    private val sessionState = MutableStateFlow(SessionRepository.SessionState())
    private val sessionStateFlow = sessionState.asStateFlow()
    private val initialized = CompletableDeferred<Boolean>()

    init {
        // The storage read runs at once on the constructing thread, but publishing is launched as
        // a coroutine, so sessionFlow shows the default SessionState until that coroutine runs.
        val initialState = loadAuthState().apply {
            Logger.d("Initial state - isAuthorized: ${this.isAuthorized}")
        }
        applicationScope().launch {
            updateAuthState(initialState)
            // Completing here releases every caller waiting in refreshSession; it runs only after
            // updateAuthState has published the loaded state.
            initialized.complete(true)  // Set initialized flag
        }
    }

    private fun currentState() = sessionState.value

    /**
     * Returns an empty AuthState when nothing is stored or the stored JSON cannot be parsed, so a
     * corrupt entry drops the session instead of failing construction.
     */
    private fun loadAuthState(): AuthState {
        return try {
            stateLock.lock()
            val storageState = authStorage.readAuthState()
            if (storageState == null) {
                AuthState()
            } else {
                AuthState.jsonDeserialize(storageState)
            }
        } catch (e: JSONException) {
            Logger.w("Failed to deserialize stored auth state - discarding - ${e.message}")
            AuthState()
        } finally {
            stateLock.unlock()
        }
    }

    /**
     * Runs only while the current state is not authorized. An AuthorizationException is recorded
     * into AuthState through update(null, ex) and published; IllegalStateException and any other
     * exception are only logged and leave the state unchanged.
     */
    private suspend fun refreshTokens() {
        stateLock.lock()
        try {
            if (!currentState().isAuthorized) {
                try {
                    val refreshResponse = authRepository.refreshToken(
                        authState = currentState().authState
                    )
                    applyTokenResponse(refreshResponse, null)
                } catch (ae: Exception) {
                    when (ae) {
                        is AuthorizationException -> {
                            applyTokenResponse(null, ae)
                            Logger.d(ae, "Failed refresh of tokens")
                        }
                        is IllegalStateException -> {
                            Logger.d(ae, "Token request cannot be made, probably missing refresh token")
                        }
                        else -> {
                            Logger.d(ae, "Something went wrong with refresh")
                        }
                    }
                }
            }
        } finally {
            stateLock.unlock()
        }
    }

    /**
     * Mutates the AuthState held by the current SessionState in place, then updateAuthState saves
     * it and publishes a fresh copy.
     */
    private suspend fun applyTokenResponse(response: TokenResponse?, ex: AuthorizationException?) {
        val authState = currentState().authState
        authState.update(response, ex)
        updateAuthState(authState)
    }

    /**
     * Unlike applyTokenResponse, this only persists: sessionState is not updated, so collectors
     * get no new emission until the token exchange publishes.
     */
    private fun applyAuthorizationResponse(response: AuthorizationResponse?, ex: AuthorizationException?) {
        val authState = currentState().authState
        authState.update(response, ex)
        saveAuthState(authState)
    }

    /**
     * Formats each byte of the 32-byte digest as two lowercase hex digits, giving a 64-character
     * string.
     */
    private fun sha256Hex(s: String): String {
        return MessageDigest.getInstance("SHA-256")
            .digest(s.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
    }

    /**
     * Returns null when there is no ID token or it has no additional claims. Missing email or name
     * claims become empty strings, and an "ent" claim that is not a List yields no entitlements.
     */
    private fun extractUserInfo(idToken: IdToken?): SessionRepository.Profile? {
        if (idToken == null) return null
        val claims = idToken.additionalClaims
        return claims?.let { idClaims ->
            val userEmail = idClaims["email"]?.toString().orEmpty()
            val userGivenName = idClaims["given_name"]?.toString().orEmpty()
            val userFamilyName = idClaims["family_name"]?.toString().orEmpty()
            @Suppress("UNCHECKED_CAST")
            val userEntitlements = idClaims["ent"] as? List<String> ?: emptyList()
            val userId = idToken.subject
            val internalId = sha256Hex(userId)

            SessionRepository.Profile(
                userId = userId,
                hashedUserId = internalId,
                name = userGivenName, familyName = userFamilyName,
                email = userEmail, entitlements = userEntitlements
            )
        }
    }

    private suspend fun updateAuthState(authState: AuthState) {
        Logger.d("updateAuthState with: isAuthorized=${authState.isAuthorized}")
        saveAuthState(authState)
        val userProfile = extractUserInfo(authState.parsedIdToken)

        // True if the entitlements contain accessProduct(), e.g. entitlements ["a","b"] with
        // accessProduct "b", or if stateGate's first value is true.
        val hasValidSubscription = userProfile?.entitlements?.contains(
            buildConfig.accessProduct()
        ) == true || stateGate?.first() == true

        sessionState.update {
            it.copy(
                authState = authState,
                profile = userProfile,
                hasValidSubscription = hasValidSubscription,
                isGuestUser = !authState.isAuthorized && it.isGuestUser
            )
        }
        Logger.d("updateAuthState - new SessionState: ${sessionState.value}")
    }

    private fun saveAuthState(authState: AuthState?) =
        stateLock.withLock {
            authStorage.writeAuthState(authState?.jsonSerializeString())
        }

    /**
     * The remote logout must succeed before local state is cleared. If it throws, the stored
     * session is kept and the exception is rethrown to the caller.
     */
    override suspend fun logoutSession() {
        try {
            authRepository.logout(authState = currentState().authState)
        } catch (e: Exception) {
            Logger.d(e, "Failed logout")
            throw e
        }
        try {
            updateAuthState(authState = AuthState())
        } catch (e: Exception) {
            Logger.d(e, "Failed logout")
            throw e
        }
    }

    override suspend fun login(): SessionRepository.SessionState {
        try {
            // A null authorization response returns the current state without changing or saving
            // anything.
            val authorizationResponse = authRepository.login(authState = currentState().authState) ?: return currentState()
            applyAuthorizationResponse(authorizationResponse, null)
            val tokenResponse = authRepository.exchangeToken(authorizationResponse)
            applyTokenResponse(tokenResponse, null)
        } catch (e: Exception) {
            Logger.d(e, "Failed startAuthorizingFlow")
            // Only an AuthorizationException is recorded into AuthState before rethrowing. Other
            // failures leave whatever the earlier completed steps already applied.
            if (e is AuthorizationException) {
                applyAuthorizationResponse(null, e)
            }
            throw e
        }

        return currentState()
    }

    override fun sessionFlow(): StateFlow<SessionRepository.SessionState> = sessionStateFlow

    override suspend fun refreshSession(): SessionRepository.SessionState {
        // Suspends until the constructor's coroutine has published the loaded state, so the checks
        // below never read the default SessionState.
        initialized.await()  // Wait for initialization
        val hasRefreshToken = currentState().authState.refreshToken != null
        Logger.d("getRefreshedSessionState - hasRefreshToken: $hasRefreshToken")
        // Without a refresh token, the current state is returned as-is, even if its tokens have
        // expired.
        if (!hasRefreshToken) {
            return currentState()
        }
        // needsTokenRefresh comes from AppAuth. refreshTokens then refreshes only when the state
        // is not authorized.
        if (currentState().authState.needsTokenRefresh) {
            refreshTokens()
        }
        return currentState()
    }

}

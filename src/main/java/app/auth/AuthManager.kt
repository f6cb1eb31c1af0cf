/*
 * Runs OpenID Connect sign-in, sign-out and token requests through AppAuth's AuthorizationService,
 * turning each callback-based call into a suspend function with suspendCoroutine and a small
 * callback class that resumes the continuation with a value or an exception. For login and logout
 * it builds a request, asks the service for an intent and hands it to the AuthActivityLauncher
 * from the provider, which launches the activity and waits for its result. parseLoginResult and
 * checkLogoutResult map that result, and anything they throw reaches the caller. Login fetches the
 * service configuration from the issuer when the AuthState has none, while logout needs one
 * already present.
 */
package app.auth

import android.app.Activity.RESULT_OK
import android.content.Context
import android.net.Uri
import androidx.activity.result.ActivityResult
import java.util.Locale
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import app.logging.Logger
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.EndSessionRequest
import net.openid.appauth.EndSessionResponse
import net.openid.appauth.TokenResponse

/**
 * Runs the AppAuth login, logout and token requests.
 */
class AuthManager(
    context: Context,
    private val authResultLauncher: AuthLauncherProvider,
    private val authBuildConfig: AuthBuildConfig
) {

    /**
     * Space-separated list sent as the request's scope parameter on every login.
     */
    private val scope: String = "openid entitlements profile email"
    private val authorizationService: AuthorizationService = AuthorizationService(context)

    init {
        // Written once per instance at verbose level, before any request is made.
        Logger.logVerbose(
            "AuthConfig: " + this.authBuildConfig.redirectHost() + ", " + this.authBuildConfig.authorizationUrl() + ", " + this.authBuildConfig.clientId()
        )
    }

    /**
     * Asked of the provider on every access, so each login or logout uses whatever launcher it
     * currently supplies; a null becomes an IllegalStateException before any intent is launched.
     */
    private val resultHandler: AuthActivityLauncher
        get() = authResultLauncher.invoke()
            ?: throw IllegalStateException("LoginActivityResultHandler not provided")

    /**
     * Read on each request, so a locale change between calls is reflected in the ui_locales sent.
     */
    private val localeTag: String
        get() = Locale.getDefault().toLanguageTag()

    /**
     * Treats authorizationUrl as the issuer and fetches its discovery document; DiscoveryCallback
     * resumes with the configuration or throws the AppAuth error.
     */
    private suspend fun discoverConfiguration(): AuthorizationServiceConfiguration =
        suspendCoroutine { cont ->
            AuthorizationServiceConfiguration.fetchFromIssuer(
                Uri.parse(this.authBuildConfig.authorizationUrl()),
                DiscoveryCallback(cont)
            )
        }

    /**
     * The exchange request is built from the authorization response, which carries the code that
     * parseLoginResult makes sure is present; TokenExchangeCallback resumes with the tokens or
     * throws.
     */
    suspend fun exchangeToken(response: AuthorizationResponse): TokenResponse =
        suspendCoroutine { cont ->
            authorizationService.performTokenRequest(response.createTokenExchangeRequest(), TokenExchangeCallback(cont))
        }

    private suspend fun startLogin(
        authState: AuthState,
        loginHint: String,
    ): AuthorizationResponse? {
        // The discovered configuration is used for this request only and is not stored back into
        // authState here.
        val authServiceConfig = authState.authorizationServiceConfiguration
            ?: discoverConfiguration()
        val redirectUrl = Uri.parse(this.authBuildConfig.redirectHost() + "://auth/login")
        // Response type "code" asks the server to return an authorization code, which
        // exchangeToken later trades for tokens.
        val authRequest = AuthorizationRequest.Builder(
            authServiceConfig,
            this.authBuildConfig.clientId(),
            "code",
            redirectUrl
        )
            .setUiLocales(localeTag)
            .setLoginHint(loginHint)
            .setScope(scope)
            .build()
        val launchIntent = authorizationService.getAuthorizationRequestIntent(authRequest)
        // launchAndAwait returns Any?, so the mapped value is cast back; a non-OK or empty result
        // yields null rather than an exception.
        return resultHandler.launchAndAwait(launchIntent) {
            parseLoginResult(it)
        } as AuthorizationResponse?
    }

    /**
     * Returns a response only for RESULT_OK with data and a parsed response holding a code; an OK
     * result without a parsed response throws the AppAuth error in the intent, or a generic one if
     * there is none.
     */
    private fun parseLoginResult(result: ActivityResult): AuthorizationResponse? {
        if (result.resultCode == RESULT_OK && result.data != null) {
            val response = AuthorizationResponse.fromIntent(result.data!!)
            val ex = AuthorizationException.fromIntent(result.data)

            if (response != null) {
                if (response.authorizationCode == null) {
                    throw IllegalStateException("authorizationCode missing")
                }
                return response
            } else {
                throw ex ?: RuntimeException("Login failed without error!")
            }
        } else {
            return null
        }
    }

    /**
     * Launch a login activity for result with login_hint=login.
     * @throws IllegalStateException If no result launcher is provided
     */
    suspend fun login(authState: AuthState): AuthorizationResponse? = startLogin(authState, "login")

    /**
     * Unlike login, any result other than an OK intent holding an end-session response is thrown
     * as an error, so a cancelled logout fails the call.
     */
    private fun checkLogoutResult(result: ActivityResult) {
        val data = result.data
        if (result.resultCode == RESULT_OK
            && data != null
            && EndSessionResponse.fromIntent(data) != null
        ) {
            // Intended case, no op
        } else {
            val ex = AuthorizationException.fromIntent(data)

            throw ex ?: RuntimeException("Logout failed without error!")
        }
    }

    /**
     * Launch a logout activity for result.
     *
     * @throws IllegalStateException If no result launcher is provided or the service configuration is missing
     */
    suspend fun logout(authState: AuthState) {
        // No discovery here: the configuration must come from an earlier login, and the ID token
        // is passed as a hint for the session to end.
        val endSessionRequestBuilder = EndSessionRequest.Builder(
            authState.authorizationServiceConfiguration
                ?: throw IllegalStateException("authorizationServiceConfiguration missing")
        )
            .setIdTokenHint(authState.idToken)

        val logoutUri = Uri.parse(this.authBuildConfig.redirectHost() + "://auth/logout")
        val endSessionRequest = endSessionRequestBuilder
            .setPostLogoutRedirectUri(logoutUri)
            .setUiLocales(localeTag)
            .build()

        val logoutAuthIntent = authorizationService.getEndSessionRequestIntent(endSessionRequest)
        // checkLogoutResult returns nothing, so logout completes normally only when that check
        // passes.
        resultHandler.launchAndAwait(logoutAuthIntent) {
            checkLogoutResult(it)
        }
    }

    /**
     * Requests a fresh access token with the refresh request of the given [AuthState].
     */
    suspend fun refreshToken(authState: AuthState): TokenResponse =
        suspendCoroutine { cont ->
            authorizationService.performTokenRequest(
                authState.createTokenRefreshRequest(),
                authState.clientAuthentication,
                RefreshCallback(cont)
            )
        }

    /**
     * An error takes priority; otherwise the configuration is asserted non-null.
     */
    private class DiscoveryCallback(private val continuation: Continuation<AuthorizationServiceConfiguration>) :
        AuthorizationServiceConfiguration.RetrieveConfigurationCallback {
        override fun onFetchConfigurationCompleted(config: AuthorizationServiceConfiguration?, ex: AuthorizationException?) {
            if (ex != null) {
                continuation.resumeWithException(ex)
            } else {
                continuation.resume(config!!)
            }
        }
    }

    /**
     * A response takes priority over any error; if both are null a generic exception is raised
     * instead.
     */
    private class TokenExchangeCallback(private val continuation: Continuation<TokenResponse>) :
        AuthorizationService.TokenResponseCallback {
        override fun onTokenRequestCompleted(response: TokenResponse?, ex: AuthorizationException?) {
            if (response != null) {
                continuation.resume(response)
            } else {
                continuation.resumeWithException(ex ?: RuntimeException("Login failed without error!"))
            }
        }
    }

    /**
     * Same rule as the exchange callback, with a message naming the refresh.
     */
    private class RefreshCallback(private val continuation: Continuation<TokenResponse>) :
        AuthorizationService.TokenResponseCallback {
        override fun onTokenRequestCompleted(response: TokenResponse?, ex: AuthorizationException?) {
            if (response != null) {
                continuation.resume(response)
            } else {
                continuation.resumeWithException(ex ?: RuntimeException("RefreshAccessToken failed without error!"))
            }
        }
    }

}

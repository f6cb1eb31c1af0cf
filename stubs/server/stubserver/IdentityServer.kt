// Stand-in server (test sources): the sign-in service (OpenID Connect identity server) that the app
// reaches through AppAuth, on this machine, over https (AppAuth talks https only). It answers
// discovery, authorize (the browser step: it signs in its one reader at once and redirects back with
// a code), token (code and refresh grants, with an unsigned ID token carrying the claims the app
// reads: email, given_name, family_name, ent) and end session. The subscription check stays in
// force: the reader has no subscription unless a test's own call grants one.
// In a Robolectric run: call trustInThisJvm(), run with @ConscryptMode(OFF) (Robolectric's Conscrypt
// provider breaks the JDK's https client), and have a browser installed in the shadow package manager
// before the first sign-in (AppAuth looks for one when the app makes its AuthorizationService);
// browse(url) is the browser step.
package stubserver

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URL
import java.net.URLEncoder
import java.security.KeyStore
import java.security.MessageDigest
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory

/** The port of the issuer address the app's resources point at (values/login_audio.xml auth_issuer_url). */
const val IDENTITY_PORT = 8443

/** The entitlement that a subscription grants (AuthBuildConfig.accessProduct()). */
const val SUBSCRIPTION_ENTITLEMENT = "his_digital_access"

class IdentityServer(private val requestedPort: Int = IDENTITY_PORT) {

    /** The one reader of the stand-in; `sub` carries the "bp://" prefix the favourites API strips. */
    data class Reader(
        val subject: String = "bp://1001",
        val email: String = "reader@example.org",
        val givenName: String = "Test",
        val familyName: String = "Reader",
    )

    private class Grant(val reader: Reader, val clientId: String, val redirectUri: String, val nonce: String?, val challenge: String?)

    private var server: HttpsServer? = null
    private var executor: ExecutorService? = null
    private val codes = ConcurrentHashMap<String, Grant>()
    private val refreshTokens = ConcurrentHashMap<String, Grant>()
    private val subscribers = ConcurrentHashMap.newKeySet<String>()

    /** Who signs in at the authorize step. */
    val reader = Reader()

    /** "METHOD path" of every request answered, oldest first. */
    val requests: MutableList<String> = java.util.concurrent.CopyOnWriteArrayList()

    val port: Int get() = server?.address?.port ?: requestedPort

    val issuer: String get() = "https://localhost:$port/auth/"

    /**
     * The server's certificate store (self-signed for localhost), kept in the temp directory so a
     * server started by another process on this machine is trusted by [trustInThisJvm] too.
     */
    val keyStore: KeyStore by lazy { createKeyStore(File(System.getProperty("java.io.tmpdir"), "illuscience-identity-server.p12")) }

    fun start(): IdentityServer {
        val tls = SSLContext.getInstance("TLS", "SunJSSE")
        val keys = KeyManagerFactory.getInstance("SunX509", "SunJSSE").apply { init(keyStore, PASSWORD) }
        tls.init(keys.keyManagers, null, null)
        val httpsServer = HttpsServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0)
        httpsServer.httpsConfigurator = HttpsConfigurator(tls)
        executor = Executors.newCachedThreadPool { Thread(it, "identity-server").apply { isDaemon = true } }
        httpsServer.executor = executor
        httpsServer.createContext("/auth/") { exchange ->
            try {
                handle(exchange)
            } catch (e: Exception) {
                e.printStackTrace()
                runCatching { send(exchange, 500, "text/plain", e.toString()) }
            } finally {
                exchange.close()
            }
        }
        httpsServer.start()
        server = httpsServer
        return this
    }

    fun stop() {
        server?.stop(0)
        executor?.shutdownNow()
        server = null
    }

    /**
     * Makes this JVM's https connections trust the stand-in's certificate (the host's part: a phone
     * would trust the real service's certificate).
     */
    fun trustInThisJvm(): IdentityServer {
        val trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(keyStore) }
        val tls = SSLContext.getInstance("TLS", "SunJSSE").apply { init(null, trust.trustManagers, null) }
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.socketFactory)
        return this
    }

    /** A test's own call: gives the reader [subject] the subscription entitlement. */
    fun grantSubscription(subject: String = reader.subject) {
        subscribers.add(subject)
    }

    /**
     * The browser step: opens [url] (the authorize or end-session address the app sends to the
     * browser) and gives the address the server redirects to, i.e. the app's redirect URI with the
     * code, or the error.
     */
    fun browse(url: String): String {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.instanceFollowRedirects = false
        return try {
            connection.getHeaderField("Location") ?: error("No redirect from $url: HTTP ${connection.responseCode}")
        } finally {
            connection.disconnect()
        }
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.removePrefix("/auth/").trimEnd('/')
        requests.add("${exchange.requestMethod} ${exchange.requestURI.path}")
        val query = parseForm(exchange.requestURI.rawQuery)
        when {
            path == ".well-known/openid-configuration" -> sendJson(exchange, 200, discovery())
            path == "authorize" -> authorize(exchange, query)
            path == "token" && exchange.requestMethod == "POST" ->
                token(exchange, parseForm(exchange.requestBody.readBytes().toString(Charsets.UTF_8)))
            path == "logout" -> endSession(exchange, query)
            path == "jwks" -> sendJson(exchange, 200, mapOf("keys" to emptyList<Any>()))
            else -> send(exchange, 404, "text/plain", "Not found: ${exchange.requestURI}")
        }
    }

    private fun discovery() = mapOf(
        "issuer" to issuer,
        "authorization_endpoint" to issuer + "authorize",
        "token_endpoint" to issuer + "token",
        "end_session_endpoint" to issuer + "logout",
        "jwks_uri" to issuer + "jwks",
        "response_types_supported" to listOf("code"),
        "subject_types_supported" to listOf("public"),
        "id_token_signing_alg_values_supported" to listOf("none"),
        "scopes_supported" to listOf("openid", "entitlements", "profile", "email"),
        "code_challenge_methods_supported" to listOf("S256", "plain"),
    )

    private fun authorize(exchange: HttpExchange, query: Map<String, String>) {
        val redirectUri = query["redirect_uri"]
        // Any client_id and redirect_uri are accepted; OAuth 2.0 servers check them against the
        // client's registration.
        if (redirectUri == null || query["client_id"] == null) {
            send(exchange, 400, "text/plain", "redirect_uri and client_id are required")
            return
        }
        val parameters = if (query["response_type"] != "code") {
            mapOf("error" to "unsupported_response_type")
        } else {
            val code = UUID.randomUUID().toString()
            codes[code] = Grant(reader, query.getValue("client_id"), redirectUri, query["nonce"], query["code_challenge"])
            mapOf("code" to code)
        } + listOfNotNull(query["state"]?.let { "state" to it })
        redirect(exchange, redirectUri, parameters)
    }

    private fun token(exchange: HttpExchange, form: Map<String, String>) {
        // The token request's client_id is not compared with the code's, and an unknown grant_type
        // gives invalid_grant rather than OAuth 2.0's unsupported_grant_type.
        val grant = when (form["grant_type"]) {
            "authorization_code" -> codes.remove(form["code"] ?: "")?.takeIf {
                it.redirectUri == form["redirect_uri"] && verifierMatches(it.challenge, form["code_verifier"])
            }
            "refresh_token" -> refreshTokens[form["refresh_token"] ?: ""]
            else -> null
        }
        if (grant == null) {
            sendJson(exchange, 400, mapOf("error" to "invalid_grant"))
            return
        }
        val refreshToken = UUID.randomUUID().toString()
        refreshTokens[refreshToken] = Grant(grant.reader, grant.clientId, grant.redirectUri, null, null)
        val nonce = if (form["grant_type"] == "authorization_code") grant.nonce else null
        sendJson(
            exchange, 200, mapOf(
                "access_token" to UUID.randomUUID().toString(),
                "token_type" to "Bearer",
                "expires_in" to 3600,
                "refresh_token" to refreshToken,
                "id_token" to idToken(grant.reader, grant.clientId, nonce),
            )
        )
    }

    private fun endSession(exchange: HttpExchange, query: Map<String, String>) {
        // post_logout_redirect_uri is not checked against a registered one, as OpenID Connect
        // logout requires.
        val redirectUri = query["post_logout_redirect_uri"]
        if (redirectUri == null) {
            send(exchange, 200, "text/plain", "Signed out")
        } else {
            redirect(exchange, redirectUri, listOfNotNull(query["state"]?.let { "state" to it }).toMap())
        }
    }

    private fun verifierMatches(challenge: String?, verifier: String?): Boolean {
        if (challenge == null) return true
        if (verifier == null) return false
        val hashed = Base64.getUrlEncoder().withoutPadding()
            .encodeToString(MessageDigest.getInstance("SHA-256").digest(verifier.toByteArray(Charsets.US_ASCII)))
        // Either the S256 hash or the plain verifier passes whatever code_challenge_method was
        // sent, unlike RFC 7636, which applies only the named method.
        return challenge == hashed || challenge == verifier
    }

    /** An unsigned JWT ("alg": "none"); the app reads its claims and does not check signatures. */
    private fun idToken(reader: Reader, clientId: String, nonce: String?): String {
        val now = System.currentTimeMillis() / 1000
        val claims = mutableMapOf<String, Any?>(
            "iss" to issuer,
            "sub" to reader.subject,
            "aud" to clientId,
            "iat" to now,
            "exp" to now + 3600,
            "email" to reader.email,
            "given_name" to reader.givenName,
            "family_name" to reader.familyName,
            "ent" to if (reader.subject in subscribers) listOf(SUBSCRIPTION_ENTITLEMENT) else emptyList<String>(),
        )
        if (nonce != null) claims["nonce"] = nonce
        val encoder = Base64.getUrlEncoder().withoutPadding()
        fun part(value: Any?) = encoder.encodeToString(Json.write(value).toByteArray(Charsets.UTF_8))
        return part(mapOf("alg" to "none", "typ" to "JWT")) + "." + part(claims) + "."
    }

    private fun redirect(exchange: HttpExchange, target: String, parameters: Map<String, String>) {
        val separator = if ('?' in target) "&" else "?"
        val location = target + separator + parameters.entries.joinToString("&") {
            URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value, "UTF-8")
        }
        exchange.responseHeaders.add("Location", location)
        exchange.sendResponseHeaders(302, -1)
    }

    private fun sendJson(exchange: HttpExchange, status: Int, value: Any?) =
        send(exchange, status, "application/json", Json.write(value))

    private fun send(exchange: HttpExchange, status: Int, contentType: String, body: String) {
        val bytes = body.toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "$contentType; charset=utf-8")
        exchange.responseHeaders.add("Cache-Control", "no-store")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun parseForm(text: String?): Map<String, String> = parseQuery(text).mapValues { it.value.last() }

    private companion object {
        val PASSWORD = "changeit".toCharArray()

        /** A self-signed certificate for localhost, made with the JDK's keytool unless [file] has one. */
        @Synchronized
        fun createKeyStore(file: File): KeyStore {
            if (file.isFile) return KeyStore.getInstance("PKCS12").apply { file.inputStream().use { load(it, PASSWORD) } }
            val keytool = File(System.getProperty("java.home"), "bin/keytool").path
            val process = ProcessBuilder(
                keytool, "-genkeypair", "-alias", "localhost", "-keyalg", "RSA", "-keysize", "2048",
                "-validity", "3650", "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1",
                "-keystore", file.path, "-storetype", "PKCS12", "-storepass", String(PASSWORD), "-keypass", String(PASSWORD),
            ).redirectErrorStream(true).start()
            val output = process.inputStream.readBytes().toString(Charsets.UTF_8)
            check(process.waitFor() == 0) { "keytool failed: $output" }
            return KeyStore.getInstance("PKCS12").apply { file.inputStream().use { load(it, PASSWORD) } }
        }
    }
}

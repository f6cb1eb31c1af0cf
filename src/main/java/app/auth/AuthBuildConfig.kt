package app.auth

/**
 * Settings of the sign-in service: the entitlement a subscription grants, the redirect scheme,
 * the issuer address and the client id.
 */
interface AuthBuildConfig {
    fun accessProduct(): String

    /**
     * Used as the scheme of the redirect.
     */
    fun redirectHost(): String

    fun authorizationUrl(): String

    fun clientId(): String
}

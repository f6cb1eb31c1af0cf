/*
 * Models the user's sign-in state as a closed set of cases. Only Authorized and Unauthorized are
 * marked for generated Moshi adapters. Unauthorized carries a reason rather than a user id.
 */
package com.ixvelia.core.auth

import com.squareup.moshi.JsonClass

sealed class UserState {
    data class CredentialsRequired(val userId: String?) : UserState()

    data class LoggedIn(val userId: String) : UserState()

    @JsonClass(generateAdapter = true)
    data class Authorized(val userId: String, val favoritesId: String) : UserState()

    @JsonClass(generateAdapter = true)
    data class Unauthorized(val reason: UnauthorizedReason) : UserState()

    data class CognitoError(val userId: String?) : UserState()
}

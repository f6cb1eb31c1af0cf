/*
 * Lists the reasons a user is unauthorized; Moshi converts each constant by its name with its
 * built-in enum adapter.
 */
package com.ixvelia.core.auth

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class UnauthorizedReason {
    NotLoggedIn,
    InvalidCredentials,
    ConnectionFailed,
    NotSubscribed,
    InvalidUserAttributes,
    InternalError,
    TokenExpired,
}

package com.ixvelia.core.auth

/** Implement this, if you want a callback on user state changes. */
interface UserStateHandler {
    
    /**
     * May receive any UserState subtype.
     */
    fun onStateChanged(state: UserState)
}

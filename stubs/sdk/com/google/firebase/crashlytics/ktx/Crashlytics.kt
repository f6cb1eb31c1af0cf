// Stand-in for Firebase Crashlytics' Kotlin extension (com.google.firebase:firebase-crashlytics-ktx), which the registry does not serve.
package com.google.firebase.crashlytics.ktx

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.ktx.Firebase

/** The process-wide [FirebaseCrashlytics] instance. */
val Firebase.crashlytics: FirebaseCrashlytics
    get() = FirebaseCrashlytics.getInstance()

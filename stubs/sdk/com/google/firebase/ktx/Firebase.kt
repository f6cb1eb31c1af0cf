// Stand-in for Firebase's Kotlin entry point (com.google.firebase:firebase-common-ktx), which the registry does not serve.
package com.google.firebase.ktx

/** The receiver of the Firebase product extensions (`Firebase.crashlytics`). */
object Firebase

package app.crashlytics

import c5.a_2
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * The receiver is not used; every call returns the process-wide FirebaseCrashlytics instance.
 */
val a_2.crashlytics: FirebaseCrashlytics
    get() = FirebaseCrashlytics.getInstance()

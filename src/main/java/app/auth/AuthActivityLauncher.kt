package app.auth

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import kotlin.coroutines.Continuation
import kotlin.coroutines.suspendCoroutine

/**
 * Registers an activity result launcher and lets a coroutine launch an intent and await
 * the mapped result through [launchAndAwait].
 */
class AuthActivityLauncher(activity: ComponentActivity) {
    private val launcher: ActivityResultLauncher<Intent>
    /**
     * Maps the raw activity result to the value that launchAndAwait returns.
     */
    private var pendingCallback: ((ActivityResult) -> (Any?))? = null
    private var resultCallback: ((Result<Any?>) -> (Unit))? = null

    init {
        launcher = activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            dispatchResult(result)
        }
    }

    suspend fun launchAndAwait(
        intent: Intent,
        callback: (ActivityResult) -> (Any?),
    ): Any? {
        // Only one call can be pending at a time; a second call overwrites the first call's
        // mapper.
        pendingCallback = callback
        // The callback is stored before launching, so a result arriving immediately still finds
        // it; it is cleared after resuming so a later result cannot resume a finished
        // continuation.
        return try {
            suspendCoroutine<Any?> { cont -> resultCallback = AuthResultCallback(cont); launcher.launch(intent) }
        } finally {
            resultCallback = null
        }
    }

    private fun dispatchResult(result: ActivityResult?) {
        val pendingCallback = pendingCallback
        if (pendingCallback != null) {
            // The mapper runs on the result callback; an exception it throws resumes the awaiting
            // coroutine with that exception.
            val data = runCatching { pendingCallback(result!!) }
            resultCallback?.invoke(data)
        }
    }

    private class AuthResultCallback(private val continuation: Continuation<Any?>) : (Result<Any?>) -> Unit {
        fun resume(result: Result<Any?>) {
            continuation.resumeWith(result)
        }

        override fun invoke(value: Result<Any?>) {
            resume(value)
        }
    }
}

/*
 * Exposes the caller continuation as the parent stack frame when it is a CoroutineStackFrame, so
 * stack traces can walk into the caller. B passes T6.b_2.c of the continuation and B_2.a of the
 * state to h_2.b, whereas S0 resumes the continuation directly with B_2.a's result.
 */
package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

import p8.B_2
import p8.a_2

import app.coroutines.h_2

// Coroutine bound to a caller continuation that is resumed with the coroutine's result.
open class StackFrameCoroutine(context: CoroutineContext, @JvmField val continuation: Continuation<Any?>) :
    a_2(context, true, true), CoroutineStackFrame {

    final override val callerFrame: CoroutineStackFrame?
        get() = continuation as? CoroutineStackFrame

    protected final override fun l0(): Boolean = true

    override fun B(state: Any?) {
        h_2.b(T6.b_2.c(continuation), B_2.a(state, continuation))
    }

    override fun S0(state: Any?) {
        continuation.resumeWith(B_2.a(state, continuation))
    }
}

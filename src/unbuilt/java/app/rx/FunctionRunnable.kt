/*
 * Adapts a Kotlin no-argument function to an RxJava Action, discarding its result.
 */
package app.rx

import io.reactivex.rxjava3.functions.Action

private class FunctionRunnable(
    private val function: Function0<*>
) : Action {
    override fun run() {
        function.invoke()
    }
}

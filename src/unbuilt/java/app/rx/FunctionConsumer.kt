/*
 * Adapts a Kotlin one-argument function to an RxJava Consumer, discarding its result.
 */
package app.rx

import io.reactivex.rxjava3.functions.Consumer

private class FunctionConsumer(
    private val function: Function1<Any?, *>
) : Consumer<Any?> {
    override fun accept(i: Any?) {
        function.invoke(i)
    }
}

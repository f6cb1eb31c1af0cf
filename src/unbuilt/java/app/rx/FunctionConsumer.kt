package app.rx

import r6.e_2

/**
 * The value reaches function unchanged, null included; its return value is discarded.
 */
private class FunctionConsumer(
    private val function: Function1<Any?, *>
) : e_2<Any?> {
    override fun accept(i: Any?) {
        function.invoke(i)
    }
}

package app.rx

import r6.a_2

/**
 * Whatever function returns is discarded; only its side effects count.
 */
private class FunctionRunnable(
    private val function: Function0<*>
) : a_2 {
    override fun run() {
        function.invoke()
    }
}

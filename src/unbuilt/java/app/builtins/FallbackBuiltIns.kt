/*
 * Holds one eagerly created instance, reached via getInstance; its init block calls f(true) at
 * construction.
 */
package app.builtins

class FallbackBuiltIns private constructor() : n7.g_2(d8.f_2("FallbackBuiltIns")) {

    override fun M(): r7.c_2.a_2 {
        return r7.c_2.a_2.a
    }

    companion object {
        fun getInstance(): n7.g_2 {
            return instance
        }

        private val instance: n7.g_2 = FallbackBuiltIns()
    }

    init {
        f(true)
    }
}

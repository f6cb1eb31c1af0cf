package app.rx

import m6.u_2
import m6.y_2
import r6.b_2

/**
 * Each Pair holds the receiver's value first and other's value second.
 */
fun <T, U> u_2<T>.zipWithPair(
    other: y_2<U>
): u_2<Pair<T, U>> = B(other, b_2 { t1, t2 -> t1 to t2 })

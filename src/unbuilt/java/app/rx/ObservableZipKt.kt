/*
 * Pairs the success values of two Singles; if either one fails, the combined Single fails.
 */
package app.rx

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.functions.BiFunction

fun <T, U> Single<T>.zipWithPair(
    other: SingleSource<U>
): Single<Pair<T, U>> = zipWith(other, BiFunction { t1, t2 -> t1 to t2 })

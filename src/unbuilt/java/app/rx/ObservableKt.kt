package app.rx

import m6.o_2

/**
 * The iterable is passed straight through; no copy is made here.
 */
fun <T> Iterable<T>.toObservable(): o_2<T> = o_2.G(this)

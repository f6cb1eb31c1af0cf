/*
 * Emits an Iterable's elements in iteration order as an RxJava Observable.
 */
package app.rx

import io.reactivex.rxjava3.core.Observable

fun <T> Iterable<T>.toObservable(): Observable<T> = Observable.fromIterable(this)

package app.rx

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Returns the receiver itself, not the result of add, so calls can keep chaining on it.
 */
fun Disposable.addTo(
    compositeDisposable: CompositeDisposable
): Disposable = compositeDisposable.add(this).let { this }

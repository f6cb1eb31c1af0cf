package app.rx

import p6.b_2
import p6.c_2

/**
 * Returns the receiver itself, not the result of c, so calls can keep chaining on it.
 */
fun c_2.addTo(
    compositeDisposable: b_2
): c_2 = compositeDisposable.c(this).let { this }

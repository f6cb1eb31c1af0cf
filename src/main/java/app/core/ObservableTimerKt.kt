package app.core

import m6.b_2
import o6.a_2
import java.util.concurrent.TimeUnit

/**
 * millis is read as milliseconds; the result type is whatever the chained calls return.
 */
fun timerOnMainThread(millis: Long): b_2 =
    b_2.v(millis, TimeUnit.MILLISECONDS).n(a_2.a())

package app.core

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import java.util.concurrent.TimeUnit

/**
 * millis is read as milliseconds; the result completes on the main thread.
 */
fun timerOnMainThread(millis: Long): Completable =
    Completable.timer(millis, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())

/*
 * Adapts a coroutine Flow into an RxJava Observable. Each subscription starts its own collection
 * of the flow, forwards every value, and ties the collecting job to the subscription's disposal.
 */
package app.flow

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Bridge helper to expose Kotlin Flow as RxJava Observable.
 */
object FlowBridge {

    fun <T : Any> toObservable(flow: Flow<T>, context: CoroutineContext): Observable<T> {
        return Observable.create { emitter: ObservableEmitter<T> ->
            val job: Job = GlobalScope.launch(Dispatchers.Unconfined + context, CoroutineStart.ATOMIC) {
                try {
                    flow.collect { value: T -> emitter.onNext(value) }
                    emitter.onComplete()
                } catch (cause: Throwable) {
                    // Cancellation ends the stream normally. Other errors the emitter can no
                    // longer deliver go to UndeliverableErrors.
                    if (cause is CancellationException) {
                        emitter.onComplete()
                    } else if (!emitter.tryOnError(cause)) {
                        // Report unhandled error
                        UndeliverableErrors.report(cause, coroutineContext)
                    }
                }
            }

            emitter.setCancellable(JobCancellable(job))
        }
    }

}

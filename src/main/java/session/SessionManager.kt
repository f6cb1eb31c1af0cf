package session

import app.auth.SessionRepository
import app.coroutines.applicationScope
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * The session of the signed-in user for the Rx callers, on top of the coroutine-based
 * SessionRepository.
 */
class SessionManager(private val sessionRepository: SessionRepository) {

    /**
     * The current session once the stored state is loaded and its tokens refreshed when due.
     */
    fun sessionFlow(): Single<SessionRepository.SessionState> = single { sessionRepository.refreshSession() }

    /**
     * The current session, then every change of it.
     */
    fun userState(): Observable<SessionRepository.SessionState> = Observable.create { emitter ->
        val job = applicationScope().launch {
            // Runs until the subscriber disposes, which cancels the job.
            sessionRepository.sessionFlow().collect { emitter.onNext(it) }
        }
        emitter.setCancellable { job.cancel() }
    }

    /**
     * Runs the sign-in in the browser and gives the session it leads to.
     */
    fun login(): Single<SessionRepository.SessionState> = single { sessionRepository.login() }

    /**
     * logoutSession may give null, and a Single cannot emit null, hence Unit.
     */
    fun logout(): Completable = single { sessionRepository.logoutSession() ?: Unit }.ignoreElement()

    /**
     * Runs the suspend call in the application scope; disposing cancels it.
     */
    private fun <T : Any> single(block: suspend () -> T): Single<T> = Single.create { emitter ->
        val job = applicationScope().launch {
            try {
                emitter.onSuccess(block())
            } catch (e: CancellationException) {
                // Disposed before the result came
            } catch (e: Throwable) {
                // tryOnError drops the error once the subscriber has disposed, instead of passing
                // it to the global Rx error handler.
                emitter.tryOnError(e)
            }
        }
        emitter.setCancellable { job.cancel() }
    }
}

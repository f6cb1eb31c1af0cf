package base

import androidx.databinding.BaseObservable
import app.viewmodel.ViewModel
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.disposables.SerialDisposable
import org.koin.core.component.KoinComponent
import java.util.concurrent.atomic.AtomicLong

/**
 * The view model every screen binds as variable 14 (BR.viewModel). [BaseActivity] and [BaseFragment] create it with
 * the screen, set [view] to the screen while it is started, call [onStart] on each start and destroy it with the
 * screen.
 */
abstract class BaseViewModel : BaseObservable(), ViewModel, KoinComponent {

    /**
     * Changed only by start and stop.
     */
    final override var viewModelState = ViewModel.ViewModelState.INACTIVE
        private set

    /** The started screen (activity or fragment) showing this view model; null while none is. */
    var view: Any? = null

    /** Set by the binding delegate from the screen's BindingArguments, if it has any. */
    var arguments: Any? = null

    private val disposables = CompositeDisposable()
    private val viewDisposables = CompositeDisposable()
    private val loadingDisposable = SerialDisposable()

    /** Disposed when the view model is destroyed. */
    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    /** The same for an RxJava 2 subscription. */
    fun addDisposable(disposable: io.reactivex.disposables.Disposable) {
        // Wrapped so the RxJava 3 composite can hold it; disposing the wrapper disposes the
        // subscription.
        disposables.add(Disposable.fromAction(disposable::dispose))
    }

    /** Disposed when the screen stops (the view detaches). */
    fun addViewDisposable(disposable: Disposable) {
        viewDisposables.add(disposable)
    }

    /** The one running load: a new one disposes the previous; disposed when the view model is destroyed. */
    fun addLoadingDisposable(disposable: Disposable) {
        // SerialDisposable.set disposes the previous load, so an old load cannot deliver after a
        // newer one starts.
        loadingDisposable.set(disposable)
    }

    /** Called each time the screen starts, after [view] is set. */
    open fun onStart() {}

    override fun start() {
        viewModelState = ViewModel.ViewModelState.ACTIVE
        onStart()
    }

    override fun stop() {
        viewModelState = ViewModel.ViewModelState.INACTIVE
        // clear, not dispose: the composite must take new view disposables on the next start.
        viewDisposables.clear()
    }

    override fun destroy() {
        // After dispose, a composite disposes anything added later at once.
        viewDisposables.dispose()
        loadingDisposable.dispose()
        disposables.dispose()
    }

    internal companion object {
        /**
         * The first id is 1; atomic, so ids stay unique across threads.
         */
        private val lastId = AtomicLong()

        /** A view-model id unique in this process (the key in the view-model cache). */
        fun nextId(): Long = lastId.incrementAndGet()
    }
}

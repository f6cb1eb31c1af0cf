package app.action

import android.view.View
import androidx.databinding.ObservableField
import base.BaseViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import org.koin.core.component.inject
import java.util.concurrent.TimeUnit

/**
 * The view model of SnackbarFragment: shows the first message of [MessageBus], for the time
 * the message asks, until its icon closes it or its button sends its action.
 */
class ActionViewModel : BaseViewModel() {
    private val messages: MessageBus by inject()

    val state = ObservableField<InAppMessage>()
    val expanded = ObservableField(false)

    val iconClickListener = View.OnClickListener { state.get()?.let(messages::dismiss) }
    val buttonClickListener = View.OnClickListener {
        state.get()?.let { shown ->
            shown.action?.let(messages::click)
            messages.dismiss(shown)
        }
    }

    override fun onStart() {
        super.onStart()
        // switchMap drops the timer of a message that is no longer first, so only the message on
        // screen can time out.
        addViewDisposable(
            messages.messages()
                .observeOn(AndroidSchedulers.mainThread())
                .switchMap { shown ->
                    val message = shown.firstOrNull()
                    // state keeps the last message when the queue empties, so the card keeps its
                    // text while expanded hides it instead of going blank first.
                    if (message != null) state.set(message)
                    expanded.set(message != null)
                    // The shown message goes away by itself once its time is over.
                    if (message == null) Observable.empty()
                    else Observable.timer(message.duration.toLong(), TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                        .doOnNext { messages.dismiss(message) }
                }
                .subscribe()
        )
    }
}

package app.action

import com.jakewharton.rxrelay3.BehaviorRelay
import com.jakewharton.rxrelay3.PublishRelay
import io.reactivex.rxjava3.core.Observable

/**
 * The in-app message bus. Screens put messages on it; SnackbarFragment shows the first queued one
 * and reports clicks on its action back through [actionClicks].
 */
class MessageBus {
    /**
     * The head of the list is the message on screen. The relay starts with an empty list, so value
     * is never null and the !! calls hold.
     */
    private val queue = BehaviorRelay.createDefault(emptyList<InAppMessage>())
    /**
     * A PublishRelay keeps nothing, so a click sent while no one subscribes is lost.
     */
    private val clicks = PublishRelay.create<ActionEvent>()

    /** Shows [message] at once, in place of the message shown now. */
    @Synchronized
    fun show(message: InAppMessage) = queue.accept(listOf(message) + queue.value!!.drop(1))

    /** Shows [message] after the messages already queued. */
    @Synchronized
    fun enqueue(message: InAppMessage) = queue.accept(queue.value!! + message)

    /** Takes [message] off the queue once it was closed or its time ran out. */
    @Synchronized
    fun dismiss(message: InAppMessage) = queue.accept(queue.value!! - message)

    /** The message to show now; empty while there is none. */
    fun messages(): Observable<List<InAppMessage>> = queue.map { it.take(1) }.distinctUntilChanged()

    /** Sends a click on the action of a message. */
    fun click(event: ActionEvent) = clicks.accept(event)

    fun actionClicks(): Observable<ActionEvent> = clicks
}

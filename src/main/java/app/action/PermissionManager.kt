package app.action

import com.jakewharton.rxrelay3.BehaviorRelay
import com.jakewharton.rxrelay3.PublishRelay
import io.reactivex.rxjava3.core.Observable

/**
 * The in-app message bus. Screens put messages on it; SnackbarFragment shows the first queued one
 * and reports clicks on its action back through [actionClicks].
 */
class PermissionManager {
    private val queue = BehaviorRelay.createDefault(emptyList<ArticleItemState>())
    private val clicks = PublishRelay.create<ActionEvent>()

    /** Shows [state] at once, in place of the message shown now. */
    @Synchronized
    fun show(state: ArticleItemState) = queue.accept(listOf(state) + queue.value!!.drop(1))

    /** Shows [state] after the messages already queued. */
    @Synchronized
    fun enqueue(state: ArticleItemState) = queue.accept(queue.value!! + state)

    /** Takes [state] off the queue once it was closed or its time ran out. */
    @Synchronized
    fun dismiss(state: ArticleItemState) = queue.accept(queue.value!! - state)

    /** The message to show now; empty while there is none. */
    fun messages(): Observable<List<ArticleItemState>> = queue.map { it.take(1) }.distinctUntilChanged()

    /** Sends a click on the action of a message. */
    fun click(event: ActionEvent) = clicks.accept(event)

    fun actionClicks(): Observable<ActionEvent> = clicks
}

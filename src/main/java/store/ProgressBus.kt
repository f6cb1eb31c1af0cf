package store

import app.article.SynchEvent
import com.jakewharton.rxrelay3.PublishRelay
import com.jakewharton.rxrelay3.Relay

/**
 * Carries the progress of the content sync from the worker to the screens.
 */
class ProgressBus {
    /**
     * No replay: a screen gets only events sent after it subscribes; serialized so several threads
     * can send.
     */
    val events: Relay<SynchEvent> = PublishRelay.create<SynchEvent>().toSerialized()
}

package com.ixvelia.illuscience.audio

import app.media.AudioPlayCommand
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.rxjava3.core.Observable

class AudioPlaybackSubjects {
    // Holds the latest playback status, starting with an empty one
    val statusSubject = BehaviorRelay.createDefault(AudioPlaybackStatus.empty())

    /**
     * Without a default, subscribers get nothing until the first action, then the latest one
     * replayed.
     */
    val actionSubject: BehaviorRelay<AudioPlayCommand> = BehaviorRelay.create()

    val eventSubject: BehaviorRelay<Long> = BehaviorRelay.create()

    /**
     * The status relay for the RxJava 3 callers.
     */
    fun playbackStatus(): Observable<AudioPlaybackStatus> = Observable.create { emitter ->
        val subscription = statusSubject.subscribe(emitter::onNext)
        emitter.setCancellable(subscription::dispose)
    }
}

package com.ixvelia.illuscience.audio

import io.reactivex.subjects.BehaviorSubject

class AudioPlaybackSubjects {
    // Holds the latest playback status, starting with an empty one
    val statusSubject = BehaviorSubject.createDefault(AudioPlaybackStatus.empty())

    /**
     * Without a default, subscribers get nothing until the first action, then the latest one
     * replayed.
     */
    val actionSubject: BehaviorSubject<PlaybackAction> = BehaviorSubject.create()

    val eventSubject: BehaviorSubject<PlaybackEvent> = BehaviorSubject.create()
}

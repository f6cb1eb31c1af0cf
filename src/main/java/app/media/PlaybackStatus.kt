package app.media

/**
 * The state of the audio player that the service publishes in AudioPlaybackStatus.
 */
enum class PlaybackStatus {
    /**
     * LOADING has no matching AudioCommand: the service reports it and nothing requests it.
     */
    PLAY, PAUSE, STOP, LOADING
}

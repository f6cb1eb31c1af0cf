package app.media

/**
 * The commands the audio player service takes on its action relay.
 */
enum class AudioCommand {
    /**
     * Adding a constant makes every exhaustive when over this enum fail to compile until it
     * handles the new value.
     */
    PLAY, PAUSE, STOP, NEXT_TRACK, PREVIOUS_TRACK, SKIP_FORWARD, SKIP_BACKWARD
}

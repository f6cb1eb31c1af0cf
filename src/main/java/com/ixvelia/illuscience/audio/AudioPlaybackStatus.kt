/*
 * Snapshot of audio playback for one article; empty() gives id -1, a blank title, no image, STOP
 * and zero duration.
 */
package com.ixvelia.illuscience.audio

import app.article.Image
import app.media.PlaybackStatus

data class AudioPlaybackStatus(
    val articleId: Long,
    val title: String,
    val image: Image?,
    val state: PlaybackStatus,
    val duration: Long
) {
    companion object {
        fun empty() = AudioPlaybackStatus(-1, "", null, PlaybackStatus.STOP, 0)
    }
}

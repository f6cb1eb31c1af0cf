package com.ixvelia.core.widgets.view

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.util.AttributeSet
import android.widget.VideoView

/**
 * A VideoView without sound, used by ImageVideoView to loop GIFs delivered as MP4.
 */
class MutedVideoView(context: Context, attrs: AttributeSet?) : VideoView(context, attrs) {

    fun load(uri: Uri) {
        visibility = VISIBLE
        setVideoURI(uri)
    }

    fun play() = start()

    override fun setOnPreparedListener(listener: MediaPlayer.OnPreparedListener?) {
        // Every prepared player is muted before the caller's listener runs; a null listener still
        // installs the muting one.
        super.setOnPreparedListener { player ->
            player.setVolume(0f, 0f)
            listener?.onPrepared(player)
        }
    }
}

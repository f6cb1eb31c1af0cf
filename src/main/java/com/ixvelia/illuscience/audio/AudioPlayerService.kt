/*
 * Runs audio playback of composites as a started Android service. An ExoPlayer plays a progressive
 * stream. A PlayerNotificationManager shows the notification and moves the service to the
 * foreground. A MediaSessionCompat and a noisy-audio receiver turn button and headset events into
 * commands. Commands from every source go through the injected playbackBus's actionSubject, which
 * setupPlayer subscribes to; status goes out on statusSubject and the position in seconds on
 * eventSubject. loadTrack fetches a composite by id, and loadComposite then sets nowPlaying,
 * starts the artwork load and prepares the player. Next and previous moves wrap around the
 * playlist of audio teasers that onCreate subscribes to, with currentCompositeId marking the
 * current entry.
 */
package com.ixvelia.illuscience.audio

import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ServiceInfo
import android.graphics.Bitmap
import android.media.AudioManager
import android.os.Build
import android.os.IBinder
import android.support.v4.media.session.MediaSessionCompat
import android.view.KeyEvent

import com.ixvelia.illuscience.R

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util

import app.article.Composite
import app.article.Teaser
import app.core.AnalyticsTracker
import app.favorites.ArticleRepository
import app.favorites.FeedRepository
import image.VideoLoader
import app.logging.Logger
import app.media.AudioCommand
import app.media.AudioPlayCommand
import app.media.MediaItem
import media.NotificationConfig
import app.media.PlaybackStatus
import app.action.InAppMessage
import app.action.MessageBus

import com.google.android.exoplayer2.MediaItem as ExoMediaItem
import com.jakewharton.rxrelay3.PublishRelay
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.schedulers.Schedulers

import org.koin.android.ext.android.inject
import org.koin.core.component.KoinComponent

import java.util.concurrent.TimeUnit

/**
 * Has no binder. Callers start it through start, and it talks to the rest of the app only through
 * the injected buses and repositories.
 */
class AudioPlayerService : Service(), KoinComponent {

    companion object {
        private const val EXTRA_ID = "id"
        private const val EXTRA_TITLE = "title"

        /**
         * Passes the composite id and title as extras, and onStartCommand loads the track only
         * when the id is positive. It uses startService, and the service becomes foreground later,
         * once its ongoing notification is posted.
         */
        fun start(context: Context, id: Long, title: String) {
            val intent = Intent(context, AudioPlayerService::class.java).apply {

                putExtra(EXTRA_ID, id)
                putExtra(EXTRA_TITLE, title)
            }

            context.startService(intent)
        }
    }

    private val analytics: AnalyticsTracker by inject()
    private val playbackBus: AudioPlaybackSubjects by inject()
    private val repository: FeedRepository by inject()
    private val messageBus: MessageBus by inject()
    private val articleRepository: ArticleRepository by inject()

    /**
     * Null until setupPlayer runs in onCreate and again after onDestroy releases it, so every use
     * goes through a null-safe call.
     */
    private var player: ExoPlayer? = null
    private var notificationManager: PlayerNotificationManager? = null
    private var appContext: Context? = null
    private var mediaSession: MediaSessionCompat? = null
    /**
     * Keeps startForeground from being called again on each ongoing notification update. It is
     * reset when the notification is cancelled or a STOP command arrives.
     */
    private var isForeground = false

    /**
     * The artwork starts as a blank 1024 by 768 bitmap for the notification's large icon.
     * loadComposite replaces it with an image requested at the same size.
     */
    private var artworkConfig = Bitmap.Config.ARGB_8888
    private var artwork =
        Bitmap.createBitmap(1024, 768, artworkConfig)

    /**
     * -1 means no track. onStartCommand sets it only to an intent id that it loads.
     */
    private var currentCompositeId: Long = -1

    /**
     * Metadata of the loaded track, read by the notification adapter and the player listener. It
     * stays null until a composite with audio loads, and while it is null, next, previous and
     * auto-advance do nothing.
     */
    private var nowPlaying: MediaItem? = null
    /**
     * Holds the last position, in seconds, passed with a PLAY command.
     */
    private var startPosition: Int? = null
    private val disposables = CompositeDisposable()

    /**
     * Audio teasers in the order articleRepository delivers them. The list is empty until the
     * subscription in onCreate emits, and each emission replaces the whole list.
     */
    private var playlist: List<Teaser> = emptyList()

    /**
     * A becoming-noisy broadcast, such as headphones being unplugged, pauses playback by posting
     * PAUSE to the bus, so it takes the same path as every other pause.
     */
    private val noisyReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            playbackBus.actionSubject.accept(AudioPlayCommand(AudioCommand.PAUSE))
        }
    }

    /**
     * Built when the service is constructed, so the relay subscription in its init block is
     * already in disposables and ends in onDestroy.
     */
    private val mediaCallback = MediaButtonCallback()

    private inner class MediaButtonCallback : MediaSessionCompat.Callback() {
        // Each accepted Any stands for one press, and only the number of items in a buffer
        // matters.
        private val commandSubject = PublishRelay.create<Any>()

        init {
            // Groups quick successive button presses; the number of presses selects the action.
            val commands = commandSubject
                .buffer(commandSubject.debounce(200L, TimeUnit.MILLISECONDS))

            // Example: the buffer closes once 200 ms pass with no new press. Two presses 150 ms
            // apart therefore arrive as one list of size 2 and skip to the next track.
            commands
                .subscribe { handleButtonPresses(it) }
                .addTo(disposables)
        }

        // Only key-down events of headset hook and play/pause count as presses, and key-up events
        // and other keys are ignored. Returning true marks the event as handled, so the session's
        // default dispatch to onPlay, onPause and the other callbacks does not also run.
        override fun onMediaButtonEvent(mediaButtonEvent: Intent?): Boolean {
            val event : KeyEvent? = mediaButtonEvent?.getParcelableExtra(Intent.EXTRA_KEY_EVENT)

            if(event != null && event.action == KeyEvent.ACTION_DOWN) {
                when(event.keyCode) {
                    KeyEvent.KEYCODE_HEADSETHOOK -> { commandSubject.accept(Any())}
                    KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> { commandSubject.accept(Any())}
                }

            }

            return true
        }

        // Transport controls from the notification or other controllers map straight to bus
        // commands. onPlay also marks the session active again.
        override fun onPlay() {
            mediaSession?.isActive = true
            sendCommand(AudioPlayCommand(AudioCommand.PLAY))
        }
        override fun onPause() {
            sendCommand(AudioPlayCommand(AudioCommand.PAUSE))
        }
        override fun onSkipToNext() {
            sendCommand(AudioPlayCommand(AudioCommand.NEXT_TRACK))
        }
        override fun onSkipToPrevious() {
            sendCommand(AudioPlayCommand(AudioCommand.PREVIOUS_TRACK))
        }

        override fun onFastForward() {
            sendCommand(AudioPlayCommand(AudioCommand.SKIP_FORWARD))
        }
        override fun onRewind() {
            sendCommand(AudioPlayCommand(AudioCommand.SKIP_BACKWARD))
        }

        private fun sendCommand(command: AudioPlayCommand) {
            playbackBus.actionSubject.accept(command)
        }

        // One press toggles play and pause, two skip to the next track and three to the previous
        // track. Four or more fall back to a toggle.
        private fun handleButtonPresses(commands: List<Any>) {
            when (commands.size) {
                1 -> togglePlayPause()
                2 -> sendCommand(AudioPlayCommand(AudioCommand.NEXT_TRACK))
                3 -> sendCommand(AudioPlayCommand(AudioCommand.PREVIOUS_TRACK))
                else -> togglePlayPause()
            }
        }

        // Decides from the player's current isPlaying state. With no player, it always sends PLAY.
        private fun togglePlayPause() {
            val p = player
            if (p != null && p.isPlaying) {
                sendCommand(AudioPlayCommand(AudioCommand.PAUSE))
            } else {
                sendCommand(AudioPlayCommand(AudioCommand.PLAY))
            }
        }
    }

    /**
     * Example: with playlist ids [5, 7, 9] and current id 5, the index is 0 and index -1 is
     * absent, so it wraps to 9. An id not in the list gives index -1, getOrNull(-2) returns null,
     * and the last teaser is chosen. The result is null only for an empty playlist.
     */
    private fun findPreviousTrack(playingCompositeId: Long): Teaser? {
        val currentPlayingPlaceInPlaylist = playlist.indexOfFirst { it.id == playingCompositeId }

        return playlist
            .getOrNull(currentPlayingPlaceInPlaylist - 1)
            ?: playlist.lastOrNull()
    }

    /**
     * With ids [5, 7, 9] and current id 9, it wraps to 5. An id not in the list gives index -1, so
     * getOrNull(0) returns the first teaser. A playlist of one entry returns that same entry,
     * which callers treat as having no next track.
     */
    private fun findNextTrack(playingCompositeId: Long): Teaser? {
        val currentPlayingPlaceInPlaylist = playlist.indexOfFirst { it.id == playingCompositeId }

        return playlist
            .getOrNull(currentPlayingPlaceInPlaylist + 1)
            ?: playlist.firstOrNull()
    }

    private fun assignPlaylist(pl: List<Teaser>) {
        playlist = pl
    }

    private fun setupPlayer(context: Context) {
        // Marks the content as speech with media usage. Passing true to setAudioAttributes makes
        // the player handle audio focus.
        val playAttr: com.google.android.exoplayer2.audio.AudioAttributes =
            com.google.android.exoplayer2.audio.AudioAttributes.Builder()
                .setUsage(C.USAGE_MEDIA)
                .setContentType(C.CONTENT_TYPE_SPEECH)
                .build()

        val listener = object : PlayerNotificationManager.NotificationListener {
            override fun onNotificationPosted(
                notificationId: Int,
                notification: Notification,
                ongoing: Boolean
            ) {
                // Only an ongoing notification promotes the service, and only once.
                // Util.startForegroundService sends an intent with no id, which onStartCommand
                // treats as no load. On Q and later, the media playback service type is passed
                // explicitly.
                if (ongoing && !isForeground) {
                    val intent = Intent(context, AudioPlayerService::class.java)

                    Util.startForegroundService(context, intent)

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        startForeground(
                            notificationId,
                            notification,
                            ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK
                        )
                    } else {
                        startForeground(notificationId, notification)
                    }

                    isForeground = true
                }
            }

            // Any cancellation, by the user or by the manager, stops the service, and onDestroy
            // then runs the teardown.
            override fun onNotificationCancelled(notificationId: Int, dismissedByUser: Boolean) {
                isForeground = false
                stopSelf()
            }
        }

        val descriptionAdapter: PlayerNotificationManager.MediaDescriptionAdapter =
            object : PlayerNotificationManager.MediaDescriptionAdapter {
                // Reads from nowPlaying, so the notification shows the fallback title until a
                // composite loads.
                override fun getCurrentContentTitle(player: Player): String {
                    return nowPlaying?.title ?: "NO TITLE"
                }

                override fun createCurrentContentIntent(player: Player): PendingIntent? {
                    return null
                }

                override fun getCurrentContentText(player: Player): String? {
                    return nowPlaying?.description
                }

                // Returns the current bitmap at once and never uses the callback. A newly loaded
                // artwork therefore appears only on the next notification update.
                override fun getCurrentLargeIcon(
                    player: Player,
                    callback: PlayerNotificationManager.BitmapCallback
                ): Bitmap? {
                    return artwork
                }
            }

        // The id and channel come from NotificationConfig, and the listener passes that same id to
        // startForeground.
        notificationManager = PlayerNotificationManager.Builder(
            context,
            NotificationConfig.notificationId(),
            NotificationConfig.channelId()
        )
            .setChannelNameResourceId(R.string.notification_listening_content_description)
            .setChannelDescriptionResourceId(R.string.notification_listening_content_description)
            .setMediaDescriptionAdapter(descriptionAdapter)
            .setNotificationListener(listener)
            .build()

        val exoPlayer = ExoPlayer.Builder(context)
            .setMediaSourceFactory(DefaultMediaSourceFactory(context))
            .build()
            .apply {
                setAudioAttributes(playAttr, true)
                addListener(PlayerListener())
            }

        // Applies every command, whether it comes from the media session, the noisy receiver or
        // other app code. Skips move 30 seconds, in milliseconds, and are dropped rather than
        // clamped when they would pass the end or go below zero. For example, at 20 s a skip back
        // gives -10000 and does nothing.
        playbackBus.actionSubject.subscribe({ command ->
            when (command.command) {
                AudioCommand.SKIP_FORWARD -> {
                    val newPos = exoPlayer.currentPosition + 30000
                    if (newPos < exoPlayer.duration) exoPlayer.seekTo(newPos)
                }
                AudioCommand.SKIP_BACKWARD -> {
                    val newPos = exoPlayer.currentPosition - 30000
                    if (newPos >= 0) exoPlayer.seekTo(newPos)
                }
                // Sets currentCompositeId before loading, so a second NEXT that arrives before the
                // load finishes moves on from the new id. When the wrap returns the same id, as in
                // a one-item playlist, nothing happens. PREVIOUS_TRACK below works the same way.
                AudioCommand.NEXT_TRACK -> {
                    if (nowPlaying != null) {
                        findNextTrack(currentCompositeId)?.let {
                            if (it.id != currentCompositeId) {
                                currentCompositeId = it.id
                                exoPlayer.stop()
                                exoPlayer.clearMediaItems()

                                loadTrack(currentCompositeId, it.title)
                            }
                        }
                    }
                }
                AudioCommand.PREVIOUS_TRACK -> {
                    if (nowPlaying != null) {
                        findPreviousTrack(currentCompositeId)?.let {
                            if (it.id != currentCompositeId) {
                                currentCompositeId = it.id
                                exoPlayer.stop()
                                exoPlayer.clearMediaItems()

                                loadTrack(currentCompositeId, it.title)
                            }
                        }
                    }
                }
                AudioCommand.PLAY -> {
                    // The position is in seconds, so 90 seeks to 90000 ms.
                    command.position?.toInt()?.let { position ->
                        exoPlayer.seekTo(position * 1000L)
                        startPosition = position
                    }
                    exoPlayer.playWhenReady = true
                }
                AudioCommand.PAUSE -> exoPlayer.playWhenReady = false
                // Stops and empties the player, then ends the service, and onDestroy does the rest
                // of the teardown.
                AudioCommand.STOP -> {
                    isForeground = false

                    exoPlayer.stop()
                    exoPlayer.clearMediaItems()
                    stopSelf()
                }
            }
        }, {
            Logger.logError(it, "PlaybackCommand stream crashed!")
        }).let { disposables.add(Disposable.fromAction(it::dispose)) }

        // Once a second, while playing, publishes the position in whole seconds; for example,
        // 65432 ms becomes 65. Ticks while paused or idle publish nothing. The map reads the
        // player after observeOn, so it runs on the main thread.
        Observable.interval(1L, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .map { exoPlayer.currentPosition }
            .subscribe({
                if (exoPlayer.isPlaying) {
                    playbackBus.eventSubject.accept(it / 1000)
                }
            }, {
                Logger.logError(it, "Position interval crashed!")
            }).addTo(disposables)

        // The field is set only after the bus subscription exists, and the notification manager is
        // then attached to this player.
        player = exoPlayer

        notificationManager?.setPlayer(player)
    }

    private inner class PlayerListener : Player.Listener {

        override fun onLoadingChanged(isLoading: Boolean) {
            Logger.logDebug("On load changed $isLoading")
        }

        override fun onPositionDiscontinuity(reason: Int) {
            Logger.logDebug("Play position discontinuity $reason")
        }

        override fun onPlayerError(error: PlaybackException) {
            Logger.logError(error)
        }

        /**
         * Logs every state change but acts only when a track is loaded. READY publishes a status
         * with the duration in seconds and PLAY or PAUSE taken from isPlaying. ENDED advances to
         * the next track.
         */
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            player?.let { player ->
                Logger.logDebug(
                    "Play state $playbackState" + when (player.isPlaying) {
                        true -> " Play"
                        false -> " Pause"
                    }
                )

                val info = nowPlaying ?: return

                when (playbackState) {
                    Player.STATE_READY -> {
                        playbackBus.statusSubject.accept(
                            AudioPlaybackStatus(
                                currentCompositeId,
                                info.title,
                                info.image,
                                when (player.isPlaying) {
                                    true -> PlaybackStatus.PLAY
                                    false -> PlaybackStatus.PAUSE
                                },
                                (player.duration / 1000)
                            )
                        )
                    }
                    // At the end of a track, loads the next playlist entry and logs the move from
                    // the old id to the new one before updating currentCompositeId. When the next
                    // entry equals the current one, it publishes the empty status instead. With an
                    // empty playlist, it does nothing.
                    Player.STATE_ENDED -> {
                        if (nowPlaying == null) return@let

                        findNextTrack(currentCompositeId)?.let {
                            if (it.id == currentCompositeId) {
                                playbackBus.statusSubject.accept(AudioPlaybackStatus.empty())
                            } else {
                                loadTrack(it.id, it.title)

                                analytics.logAutomaticTranscriptToTranscript(
                                    currentCompositeId,
                                    it.id
                                )

                                currentCompositeId = it.id
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The session takes the class's simple name as its tag and hands events to the button callback
     * above.
     */
    private fun initMediaSession() {
        mediaSession = MediaSessionCompat(
            applicationContext,
            AudioPlayerService::class.java.simpleName
        ).apply {
            setCallback(mediaCallback)
        }

        mediaSession?.isActive = true
    }

    /**
     * Registered once in onCreate and unregistered in onDestroy.
     */
    private fun registerNoisyReceiver() {
        val noisyIntent = IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
        registerReceiver(noisyReceiver, noisyIntent)
    }

    /**
     * Uses only the first composite. An empty list logs a warning, while a missing context or
     * audio returns silently and leaves the previous nowPlaying and player untouched.
     */
    private fun loadComposite(composites: List<Composite>) {
        val composite = composites.firstOrNull()
        if (composite == null) {
            Logger.logWarning("Composite is null. Composite not found or JSON invalid!")
            return
        }

        val context = appContext ?: return

        val audioFile = composite.audio ?: return

        // The audio file's title wins over the composite title when present, and the image falls
        // back to the teaser image.
        val title = audioFile.title ?: composite.title
        val description = audioFile.title ?: composite.title
        val image = composite.image ?: composite.teaserImage

        val info =
            MediaItem(
                audioFile.url,
                title,
                description,
                image
            )
        // Set before the player is prepared, so the READY status and the notification read this
        // item.
        nowPlaying = info

        // Loads the image in the background. On success it replaces the artwork, and on failure
        // the previous artwork stays. Both callbacks return true, which tells Glide the listener
        // handled the result, so no target is updated.
        VideoLoader.getInstance(context).builder()
            .setUrl(info.image?.buildImageUrl(1024, 768))
            .setListener(object : RequestListener<Bitmap> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Bitmap>,
                    isFirstResource: Boolean
                ): Boolean {
                    return true
                }

                override fun onResourceReady(
                    resource: Bitmap,
                    model: Any,
                    target: Target<Bitmap>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    if (resource != null) {
                        artwork = resource
                    }

                    return true
                }
            }).start()

        val userAgent = Util.getUserAgent(context, getString(R.string.VideoJsTranscriptTag))

        val source = ProgressiveMediaSource
            .Factory(
                DefaultDataSourceFactory(context, userAgent)
            )
            .createMediaSource(ExoMediaItem.Builder()
                .setUri(info.uri).build())
        // Replaces any earlier media source, prepares it and starts playing as soon as it is
        // ready.
        player?.apply {
            setMediaSource(source)
            prepare()
            playWhenReady = true
        }
    }

    /**
     * Publishes a STOP status for the failed id, with an empty title and zero duration, and shows
     * a generic error message.
     */
    private fun handleLoadError(id: Long, throwable: Throwable) {
        Logger.logError(throwable)

        player?.stop()

        playbackBus.statusSubject.accept(
            AudioPlaybackStatus(id, "", null, PlaybackStatus.STOP, 0L)
        )

        messageBus.show(
            InAppMessage.factory.create(
                title = getString(R.string.generic_error_title), message = getString(R.string.audio_broken)
            )
        )
    }

    /**
     * Publishes a LOADING status with the given title at once, before the network fetch. The fetch
     * runs on an IO thread and its result arrives on the main thread, where loadComposite touches
     * the player. It does not set currentCompositeId; callers do that.
     */
    fun loadTrack(compositeId: Long, initialTitle: String) {
        playbackBus.statusSubject.accept(
            AudioPlaybackStatus(compositeId, initialTitle, null, PlaybackStatus.LOADING, 0L)
        )

        repository.fetchComposite(compositeId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ loadComposite(it) },
                { handleLoadError(compositeId, it) })
            .addTo(disposables)
    }

    /**
     * Sets appContext first because setupPlayer and loadComposite need it. The player and its bus
     * subscription exist before the media session can deliver commands.
     */
    override fun onCreate() {
        super.onCreate()

        appContext = this

        playbackBus.actionSubject.accept(AudioPlayCommand(AudioCommand.PLAY))
        appContext?.let { setupPlayer(it) }
        initMediaSession()
        registerNoisyReceiver()

        // Each emission replaces the playlist, and errors are logged.
        articleRepository.getAudioTeasers()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError { logError(it) }
            .subscribe { assignPlaylist(it) }
            .addTo(disposables)

        Logger.logDebug("OnCreate")
    }

    private fun logError(it: Throwable) {
        Logger.logError(it)
    }

    override fun onDestroy() {
        // The notification manager is detached before the player is released. Disposing stops the
        // position ticker, pending loads, the playlist subscription and the commands from the shared
        // bus.
        mediaSession?.release()

        unregisterReceiver(noisyReceiver)

        // Tells listeners that no track is playing any more.
        playbackBus.statusSubject.accept(AudioPlaybackStatus.empty())

        notificationManager?.setPlayer(null)
        player?.release()
        player = null
        disposables.dispose()
        appContext = null

        super.onDestroy()
    }

    /**
     * Binding is not supported, so clients can only start the service.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        // A missing id reads as -1, and any id of 0 or less starts no load and keeps the current
        // track: the service starts itself without one when its notification is first posted.
        intent.getLongExtra(EXTRA_ID, -1).also {
            val title = intent.getStringExtra(EXTRA_TITLE) ?: ""

            if (it > 0) {
                currentCompositeId = it
                loadTrack(it, title)
            }
        }

        Logger.logDebug("onStartCommand")

        // The system will not restart the service after killing it. Its playlist and current id
        // live only in memory.
        return Service.START_NOT_STICKY
    }
}

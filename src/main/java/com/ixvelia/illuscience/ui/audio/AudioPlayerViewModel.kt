/*
 * Mirrors the shared audio playback subjects into observable fields for data binding, sends player
 * control commands, switches the mini/max player through a shared visibility relay, and tracks
 * whether the current article is a favourite. Every status passes first through onArticleChanged,
 * which records the article id and queries its favourite state, and then through
 * applyPlaybackState on the main thread. Position comes from combining the event and status
 * subjects. Favourite state has three sources: the per-status query, the favourites stream, and
 * optimistic updates from toggleFavorite. Every subscription made in onStart or later is
 * registered with addDisposable.
 */
package com.ixvelia.illuscience.ui.audio

import android.view.View
import androidx.annotation.StringRes
import androidx.databinding.ObservableField
import app.article.Image
import app.teaser.TeaserWithFavoriteEntity
import base.BaseViewModel
import com.ixvelia.illuscience.BR
import com.ixvelia.illuscience.R
import com.ixvelia.illuscience.audio.AudioPlaybackStatus
import com.ixvelia.illuscience.audio.AudioPlaybackSubjects
import com.jakewharton.rxrelay2.BehaviorRelay
import app.delegates.bindable
import app.favorites.FavoriteRepository
import app.favorites.FavoritesStore
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers as Rx3Schedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxkotlin.Observables
import app.logging.Logger
import app.media.AudioCommand
import app.media.AudioPlayCommand
import app.media.PlaybackStatus
import org.koin.core.component.inject
import app.core.AnalyticsTracker
import player.PlayerMode
import java.util.Timer
import java.util.TimerTask

class AudioPlayerViewModel : BaseViewModel() {

    companion object {
        /**
         * Lives in the companion, so every instance reads and writes the same mode. It starts
         * Hidden, so the first LOADING, PLAY or PAUSE status expands the player to MaxPlayer
         * through showPlayer.
         */
        val playerVisibility: BehaviorRelay<PlayerMode> = BehaviorRelay.createDefault(PlayerMode.Hidden)
    }

    private val audioPlayer: AudioPlaybackSubjects by inject()
    private val analytics: AnalyticsTracker by inject()
    private val favoriteRepository: FavoriteRepository by inject()
    private val favoritesStore: FavoritesStore by inject()

    /**
     * Holds -1 until the first status arrives, so before that favourite lookups and toggles run
     * against id -1.
     */
    private val articleId = ObservableField(-1L)

    val miniPlayerVisible = ObservableField(false)
    val maxPlayerVisible = ObservableField(false)

    val loading = ObservableField(false)
    val title = ObservableField("")
    val subtitle = ObservableField<Image>()
    val progress = ObservableField(0)
    val playProgress = ObservableField(0)
    /**
     * Only this class can replace the field object, though bindings still observe its value.
     */
    var duration = ObservableField(0)
        private set

    // Notifies the bindings of the favourite label and the favourite state when changed
    var isFavorite by bindable(true,
            intArrayOf(BR.favoriteLabelRes, BR.favorite))


    val primaryIcon = ObservableField(R.drawable.ic_pause)
    val secondaryIcon = ObservableField(R.drawable.ic_audio_pause_small)

    /**
     * Opens the current article from the expanded player; see onArticleClick.
     */
    val articleClickListener = View.OnClickListener(this::onArticleClick)

    override fun onStart() {
        super.onStart()

        // doOnNext sits before observeOn, so onArticleChanged runs on the emitting thread for
        // every status, not only when the article changes. The UI fields are then set on the main
        // thread.
        audioPlayer.statusSubject
                .doOnNext(this::onArticleChanged)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::applyPlaybackState, this::logPlaybackStateError)
                .also(::addDisposable)


        // combineLatest waits until both subjects have emitted, then fires on each new value from
        // either one. The first element of the pair is the position.
        Observables
                .combineLatest(audioPlayer.eventSubject, audioPlayer.statusSubject)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updatePlaybackPosition, this::logPlaybackPositionError)
                .also(::addDisposable)


        // Because the relay is a BehaviorRelay, the current mode is delivered as soon as this
        // subscribes.
        playerVisibility
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updatePlayerMode, this::logPlayerStateError)
                .also(::addDisposable)

        // The result is not consumed here; refreshed favourites reach this class through the
        // stream subscribed below.
        favoriteRepository.refreshFavorites()
                .observeOn(Rx3Schedulers.mainThread())
                .subscribe()
                .also(::addDisposable)

        favoriteRepository.getFavoritesStream()
                .observeOn(Rx3Schedulers.mainThread())
                .subscribe(this::updateFavoritesFeed, this::logFavoritesError)
                .also(::addDisposable)

    }

    /**
     * Checks the store's ids synchronously against the current article id, which is -1 before any
     * status.
     */
    fun isArticleInFavorites(): Boolean {
        return favoritesStore.favoriteIds().contains(articleId.get())
    }

    /**
     * Shows the action a tap would take: remove when already a favourite, add otherwise.
     */
    @get:StringRes
    val favoriteLabelResId
        get() = when (isFavorite) {
            true -> R.string.favorite_remove
            false -> R.string.favorite_add
        }

    /**
     * Maps the tapped view's id to a command; a null view or an unknown id sends nothing.
     */
    val controlClickListener = View.OnClickListener { v ->
        when (v?.id) {
            R.id.audio_select_previous_twenty -> {
                audioPlayer.actionSubject.accept(AudioPlayCommand(AudioCommand.SKIP_BACKWARD))
            }

            R.id.audio_select_previous_track -> {
                audioPlayer.actionSubject.accept(AudioPlayCommand(AudioCommand.PREVIOUS_TRACK))
            }

            R.id.audio_play, R.id.audio_play_mini -> {
                // Uses the last emitted status. With no status yet the state is null, so the tap
                // sends PLAY.
                when (audioPlayer.statusSubject.value?.state) {
                    PlaybackStatus.PLAY ->
                        audioPlayer.actionSubject.accept(AudioPlayCommand(AudioCommand.PAUSE))

                    else ->
                        audioPlayer.actionSubject.accept(AudioPlayCommand(AudioCommand.PLAY))
                }
            }

            R.id.audio_select_next_twenty -> {
                audioPlayer.actionSubject.accept(AudioPlayCommand(AudioCommand.SKIP_FORWARD))
            }

            R.id.audio_select_next_track -> {
                audioPlayer.actionSubject.accept(AudioPlayCommand(AudioCommand.NEXT_TRACK))
            }

            R.id.audio_stop -> {
                audioPlayer.actionSubject.accept(AudioPlayCommand(AudioCommand.STOP))
            }
        }
    }

    private fun hidePlayer() {
        playerVisibility.accept(PlayerMode.Hidden)
    }

    /**
     * Starts a new favourite query on every status. Each query's disposable is added, and an error
     * leaves isFavorite unchanged.
     */
    private fun onArticleChanged(status: AudioPlaybackStatus) {
        articleId.set(status.articleId)
        favoriteRepository
                .isFavorite(status.articleId)
                .observeOn(Rx3Schedulers.mainThread())
                .subscribe(this::applyFavoriteState, this::ignoreError)
                .also(::addDisposable)
    }

    /**
     * LOADING and PLAY differ only in the loading flag. PAUSE swaps in play icons so the next tap
     * resumes.
     */
    private fun applyPlaybackState(playbackState: AudioPlaybackStatus) {
        when (playbackState.state) {
            PlaybackStatus.LOADING -> {
                showPlayer()
                loading.set(true)
                title.set(playbackState.title)
                subtitle.set(playbackState.image)
                // The duration is truncated from Long to Int, as is the position in
                // updatePlaybackPosition.
                duration.set(playbackState.duration.toInt())
                primaryIcon.set(R.drawable.ic_pause)
                secondaryIcon.set(R.drawable.ic_audio_pause_small)

            }

            PlaybackStatus.PLAY -> {
                showPlayer()
                loading.set(false)
                title.set(playbackState.title)
                subtitle.set(playbackState.image)
                duration.set(playbackState.duration.toInt())
                primaryIcon.set(R.drawable.ic_pause)
                secondaryIcon.set(R.drawable.ic_audio_pause_small)
            }

            PlaybackStatus.PAUSE -> {
                showPlayer()
                loading.set(false)
                title.set(playbackState.title)
                subtitle.set(playbackState.image)
                duration.set(playbackState.duration.toInt())
                primaryIcon.set(R.drawable.ic_play)
                secondaryIcon.set(R.drawable.ic_audio_play_small)
            }

            // STOP leaves title, image and duration as they were and only hides the player.
            PlaybackStatus.STOP -> {
                loading.set(false)
                hidePlayer()
            }
        }
    }

    private fun applyFavoriteState(value: Boolean) {
        isFavorite = value
    }

    /**
     * progress follows every position, but playProgress only moves while playing. For example, a
     * PAUSE pair at 5000 sets progress to 5000 while playProgress keeps its last PLAY value.
     */
    private fun updatePlaybackPosition(positionAndStatus: Pair<Long, AudioPlaybackStatus>) {
        progress.set(positionAndStatus.first.toInt())
        if (positionAndStatus.second.state == PlaybackStatus.PLAY) {
            playProgress.set(positionAndStatus.first.toInt())
        }
    }

    /**
     * The current article counts as a favourite when its id is among the teaser ids; id 42 against
     * [7, 42] gives true, and an empty list gives false.
     */
    private fun updateFavoritesFeed(favorites: List<TeaserWithFavoriteEntity>) {
        articleId.get()?.let { id ->
            isFavorite = id in favorites.map { it.teaser.id }
        }
    }

    /**
     * The else branch covers Hidden and any other mode, hiding both players.
     */
    private fun updatePlayerMode(mode: PlayerMode) {
        when (mode) {
            PlayerMode.MiniPlayer -> {
                Logger.debug("Show mini")
                miniPlayerVisible.set(true)
                maxPlayerVisible.set(false)
            }
            PlayerMode.MaxPlayer -> {
                Logger.debug("Show max")
                miniPlayerVisible.set(false)
                maxPlayerVisible.set(true)
            }
            else -> {
                Logger.debug("Show nothing")
                miniPlayerVisible.set(false)
                maxPlayerVisible.set(false)
            }
        }
    }

    /**
     * Used for the per-status favourite query, so a failed lookup keeps the previous isFavorite.
     */
    private fun ignoreError(error: Throwable) {
    }

    private fun logPlaybackPositionError(error: Throwable) {
        Logger.error(error, "PlaybackPosition stream crashed!")
    }

    private fun logPlaybackStateError(error: Throwable) {
        Logger.error(error, "PlaybackState stream crashed!")
    }

    private fun logPlayerStateError(error: Throwable) {
        Logger.error(error, "PlayerState stream crashed!")
    }

    private fun logFavoritesError(error: Throwable) {
        Logger.error(error, "Favorites feed stream crashed!")
    }

    /**
     * Updates optimistically: doOnSubscribe flips isFavorite before the request completes, and the
     * error handler flips it back. For example, with isFavorite true, a tap sets it to false at
     * once; if the removal fails it returns to true and a warning is logged.
     */
    fun toggleFavorite() {
        articleId.get()?.let { id ->
            if (isFavorite) {
                favoriteRepository.removeFavorite(id)
                        .observeOn(Rx3Schedulers.mainThread())
                        .doOnSubscribe(this::startRemoveFavorite)
                        .subscribe(this::onRemoveFavoriteComplete, { error -> onRemoveFavoriteError(id, error) })
                        .also(::addDisposable)

            } else {
                favoriteRepository.addFavorite(id)
                        .observeOn(Rx3Schedulers.mainThread())
                        .doOnSubscribe(this::startAddFavorite)
                        .subscribe(this::onAddFavoriteComplete, { error -> onAddFavoriteError(id, error) })
                        .also(::addDisposable)
            }
        }
    }

    /**
     * Runs on subscription, before the removal result is known.
     */
    private fun startRemoveFavorite(disposable: Disposable) {
        isFavorite = false
    }

    private fun onRemoveFavoriteComplete() {
    }

    /**
     * Restores the state that was in place before the optimistic change.
     */
    private fun onRemoveFavoriteError(articleId: Long, error: Throwable) {
        isFavorite = true
        Logger.warn("Failed to remove Article $articleId from Favorites: $error")
    }

    /**
     * Runs on subscription, before the add result is known.
     */
    private fun startAddFavorite(disposable: Disposable) {
        isFavorite = true
    }

    private fun onAddFavoriteComplete() {
    }

    /**
     * Restores the state that was in place before the optimistic change.
     */
    private fun onAddFavoriteError(articleId: Long, error: Throwable) {
        isFavorite = false
        Logger.warn("Failed to mark Article $articleId as favorite: $error")

    }

    /**
     * Both listeners write to the shared relay, and updatePlayerMode applies the change in every
     * instance.
     */
    val maxPlayerClickListener = View.OnClickListener(this::onMaxPlayerClick)
    val miniPlayerClickListener = View.OnClickListener(this::onMiniPlayerClick)

    private fun onMiniPlayerClick(v: View?) {
        playerVisibility.accept(PlayerMode.MiniPlayer)
    }

    private fun onMaxPlayerClick(v: View?) {
        playerVisibility.accept(PlayerMode.MaxPlayer)

    }

    /**
     * Only steps down from MaxPlayer to MiniPlayer; Hidden and MiniPlayer stay as they are.
     */
    private fun collapsePlayer() {
        if (playerVisibility.value == PlayerMode.MaxPlayer) {
            playerVisibility.accept(PlayerMode.MiniPlayer)
        }
    }

    /**
     * Only expands from Hidden, so a user's MiniPlayer choice survives later status updates.
     */
    private fun showPlayer() {
        if (playerVisibility.value == PlayerMode.Hidden) {
            playerVisibility.accept(PlayerMode.MaxPlayer)
        }
    }

    /**
     * Needs both an article id and a title from the last status; if either is missing, it returns
     * without logging analytics or collapsing.
     */
    private fun onArticleClick(v: View?) {
        val articleId = audioPlayer.statusSubject.value?.articleId ?: return
        val title = audioPlayer.statusSubject.value?.title
        val safeTitle = title ?: return
        analytics.logExpandedPlayerToOpenArticle(articleId)
        collapsePlayer()

        // Notifies the listener after a short delay; the task then ends the timer and its thread
        val timer = Timer("SettingUp", false)
        // The Timer is non-daemon and the delay is 300 ms. The listener is called on the timer's
        // own thread, not the main thread.
        timer.schedule(
                ArticleSelectTask(this, articleId, safeTitle, timer),
                300
        )
    }

    /**
     * Holds the view model so it can read its view when the task runs, not when it is scheduled.
     * If the view is null at that moment, nothing is notified.
     */
    private class ArticleSelectTask(private val vm: AudioPlayerViewModel, private val articleId: Long, private val title: String, private val timer: Timer) : TimerTask() {

        override fun run() {
            (vm.view as ArticleSelectionListener?)?.onArticleSelected(articleId, title)
            // Cancelling from inside the running task lets it finish, then ends the timer's
            // thread.
            timer.cancel()
        }
    }

    /**
     * Implemented by the view that should open the selected article with its id and title.
     */
    interface ArticleSelectionListener {
        fun onArticleSelected(articleId: Long, title: String)
    }
}

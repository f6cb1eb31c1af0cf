/*
 * Sends named app events to Firebase Analytics, each tagged with the current user's hashed id.
 * Every public log method builds a string-keyed parameter map and hands it to logEvent, which
 * writes it to the debug log and turns it into a Bundle. The user id is read from the session
 * flow's current value at call time. Separately, the init block keeps Firebase's own user id in
 * step with each session the flow emits, for as long as the application scope runs.
 */
package app.core

import android.os.Bundle
import app.auth.SessionRepository
import app.coroutines.applicationScope
import app.logging.Logger
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@Suppress("MemberVisibilityCanBePrivate")
class AnalyticsTracker(
    private val firebaseAnalytics: FirebaseAnalytics,
    private val sessionManager: SessionRepository
) {

    /**
     * Starts as soon as the instance is built. A session with a null profile passes null to
     * setUserId, which clears the Firebase user id, so later events are not tied to the previous
     * user.
     */
    init {
        sessionManager.sessionFlow()
            .onEach {
                firebaseAnalytics.setUserId(it.profile?.hashedUserId)
            }.launchIn(applicationScope())
    }

    /**
     * Takes the session snapshot at the moment of the call and does not wait on the flow. With no
     * profile it returns an empty string, so events are still sent with a blank user_id parameter
     * rather than without one.
     */
    private fun currentUserId(): String =
        sessionManager.sessionFlow().value.profile?.hashedUserId ?: ""

    /**
     * A null map gives a null Bundle, so the event is sent with no parameters.
     */
    private fun logEvent(event: String, parameters: Map<String, Any?>?) {
        Logger.log("Track event $event with parameters: $parameters")
        val parametersBundle = when (parameters) {
            null -> null
            else -> Bundle().apply {
                // Only five value types are kept: Float is widened to Double and Int to Long. For
                // example, "scroll_depth" to 75 becomes putLong("scroll_depth", 75L). Any other
                // type, and any null value, matches no branch and is dropped without error, though
                // it still appears in the log line above.
                parameters.forEach {
                    val value = it.value
                    when (value) {
                        is String -> putString(it.key, value)
                        is Double -> putDouble(it.key, value)
                        is Float -> putDouble(it.key, value.toDouble())
                        is Long -> putLong(it.key, value)
                        is Int -> putLong(it.key, value.toLong())
                    }
                }
            }
        }
        firebaseAnalytics.logEvent(event, parametersBundle)
    }

    /**
     * A null category returns before anything is logged, so no event is recorded. compositeId is
     * sent as decimal text, not as a number.
     */
    fun logContentCategory(compositeId: Long, contentCategory: String?) {
        if (contentCategory == null) return
        logEvent(
            "content_category",
            mapOf(
                "composite_id" to compositeId.toString(),
                "user_id" to currentUserId(),
                "content_category" to contentCategory
            )
        )
    }

    /**
     * scrollDepth is the one numeric parameter here; it reaches the Bundle as a Long.
     */
    fun logScrollDepth(compositeId: Long, scrollDepth: Int) {
        logEvent(
            "scroll_depth",
            mapOf(
                "user_id" to currentUserId(),
                "composite_id" to compositeId.toString(),
                "scroll_depth" to scrollDepth
            )
        )
    }

    /**
     * Same null early return as logContentCategory: a missing title records nothing.
     */
    fun logContentTitle(compositeId: Long, contentTitle: String?) {
        if (contentTitle == null) return
        logEvent(
            "content_title",
            mapOf(
                "user_id" to currentUserId(),
                "composite_id" to compositeId.toString(),
                "content_title" to contentTitle
            )
        )
    }

    /**
     * Both ids are sent as decimal strings under the keys from and to. The long-read and
     * short-read related-article methods below use the same shape.
     */
    fun logAutomaticTranscriptToTranscript(fromId: Long, toId: Long) {
        logEvent(
            "automatic_transcript_to_transcript",
            mapOf(
                "from" to fromId.toString(),
                "to" to toId.toString(),
                "user_id" to currentUserId()
            )
        )
    }

    fun logExpandedPlayerToOpenArticle(compositeId: Long) {
        logEvent(
            "expanded_player_to_open_article",
            mapOf(
                "composite_id" to compositeId.toString(),
                "user_id" to currentUserId()
            )
        )
    }

    /**
     * Sends the event name article_view with only user_id.
     */
    fun trackView() {
        logEvent("article_view", mapOf("user_id" to currentUserId()))
    }

    /**
     * The user id is whatever the session holds when this runs. If the session has no profile yet,
     * the log_in event carries an empty user_id.
     */
    fun logLogIn() {
        logEvent("log_in", mapOf("user_id" to currentUserId()))
    }

    fun logLogOut() {
        logEvent("log_out", mapOf("user_id" to currentUserId()))
    }

    fun logLongReadOpen(compositeId: Long) {
        logEvent(
            "long_read_open",
            mapOf(
                "composite_id" to compositeId.toString(),
                "user_id" to currentUserId()
            )
        )
    }

    fun logLongReadToRelatedArticle(fromId: Long, toId: Long) {
        logEvent(
            "long_read_to_related_article",
            mapOf(
                "from" to fromId.toString(),
                "to" to toId.toString(),
                "user_id" to currentUserId()
            )
        )
    }

    fun logOpenFavorite(compositeId: Long) {
        logEvent(
            "open_favorite",
            mapOf(
                "composite_id" to compositeId.toString(),
                "user_id" to currentUserId()
            )
        )
    }

    fun logOpenMenu() {
        logEvent("open_menu", mapOf("user_id" to currentUserId()))
    }

    fun logOpenSearch() {
        logEvent("open_search", mapOf("user_id" to currentUserId()))
    }

    fun logOpenSearchArticle(compositeId: Long) {
        logEvent(
            "open_search_article",
            mapOf(
                "composite_id" to compositeId.toString(),
                "user_id" to currentUserId()
            )
        )
    }

    fun logOpenThemedSearch() {
        logEvent("open_themed_search", mapOf("user_id" to currentUserId()))
    }

    /**
     * Only null is filtered out; an empty search term is still sent as an event.
     */
    fun logSearchTerm(searchTerm: String?) {
        if (searchTerm == null) return
        logEvent(
            "search_term",
            mapOf(
                "user_id" to currentUserId(),
                "search_term" to searchTerm
            )
        )
    }

    fun logShortReadOpen(compositeId: Long) {
        logEvent(
            "short_read_open",
            mapOf(
                "composite_id" to compositeId.toString(),
                "user_id" to currentUserId()
            )
        )
    }

    fun logShortReadToRelatedArticle(fromId: Long, toId: Long) {
        logEvent(
            "short_read_to_related_article",
            mapOf(
                "from" to fromId.toString(),
                "to" to toId.toString(),
                "user_id" to currentUserId()
            )
        )
    }

    fun logTranscriptPlay(compositeId: Long) {
        logEvent(
            "transcript_play",
            mapOf(
                "composite_id" to compositeId.toString(),
                "user_id" to currentUserId()
            )
        )
    }
}

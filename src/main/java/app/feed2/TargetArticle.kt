package app.feed2

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The feed defaults to null, so callers may leave out the section.
 */
@Parcelize
data class TargetArticle(
    val articleId: Long,
    val title: String,
    val isAudio: Boolean,
    val feed: FeedSection? = null,
) : Parcelable

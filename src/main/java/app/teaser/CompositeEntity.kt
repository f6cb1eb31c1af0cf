package app.teaser

import org.threeten.bp.LocalDateTime as DateTime
import app.article.Status
import app.article.Audio
import app.article.ContentType
import app.article.RelatedTeaser
import app.article.Widget

/**
 * Storage entity for a composite article, with its widgets, related items and
 * metadata kept outside of equality.
 */
data class CompositeEntity(
  val id: Long,
  val title: String,
  val description: String?,
  val status: Status,
  val lead: ImageEntity?,
  val category: String?,
  val author: String?,
  val consumptionTime: Int,
  val audioTime: Int?,
  val teaserTitle: String,
  val teaserImage: ImageEntity,
  val teaserVideoUrl: String?,
  val contentType: ContentType,
  val publishedAt: DateTime,
  val updatedAt: DateTime,
  // 1 if the article is excluded from the app, else 0
  val excludeApp: Int
) {
  /**
   * Kept out of the constructor, so equals, hashCode and copy ignore them; a copy has empty lists
   * and audio stays null until set.
   */
  val widgets: MutableList<Widget> = mutableListOf()
  val related: MutableList<RelatedTeaser> = mutableListOf()
  var audio: Audio? = null
}

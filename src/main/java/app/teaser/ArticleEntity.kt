package app.teaser

import org.threeten.bp.LocalDateTime as DateTime
import app.article.ContentType
import app.article.RelatedTeaser
import app.article.Widget

/**
 * Storage entity for an article, with its widgets and related items kept in
 * separate lists that are not part of equality.
 */
data class ArticleEntity(
  val id: Long,
  val title: String,
  val description: String?,
  val image: ImageEntity?,
  val category: String?,
  val author: String?,
  val consumptionTime: Int?,
  val audioTime: Int?,
  val teaserImage: ImageEntity,
  val teaserVideoUrl: String?,
  val contentType: ContentType,
  val publishedAt: DateTime?,
) {

  /**
   * Declared outside the constructor, so equals, hashCode, toString and copy ignore them, and a
   * copy starts with empty lists.
   */
  val widgets: MutableList<Widget> = mutableListOf()
  val related: MutableList<RelatedTeaser> = mutableListOf()
}

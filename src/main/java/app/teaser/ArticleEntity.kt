package app.teaser

import datetime.DateTime
import app.article.ContentType

/**
 * Storage entity for an article, with its widgets and related items kept in
 * separate lists that are not part of equality.
 */
data class ArticleEntity(
  val id: Long,
  val title: String,
  val description: String?,
  val image: Image?,
  val category: String?,
  val author: String?,
  val consumptionTime: Int?,
  val audioTime: Int?,
  val teaserImage: Image,
  val teaserVideoUrl: String?,
  val contentType: ContentType,
  val publishedAt: DateTime,
) {

  /**
   * Declared outside the constructor, so equals, hashCode, toString and copy ignore them, and a
   * copy starts with empty lists.
   */
  val widgets: MutableList<Widget> = mutableListOf()
  val related: MutableList<Reaction> = mutableListOf()
}

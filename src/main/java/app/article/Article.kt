package app.article

import org.threeten.bp.LocalDateTime as DateTime

data class Article(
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
  val publishedAt: DateTime) {

  /**
   * widgets and related sit outside the constructor, so equals, hashCode and copy ignore them;
   * a copy starts with both lists empty.
   */
  val widgets: MutableList<Widget> = mutableListOf()
  val related: MutableList<RelatedTeaser> = mutableListOf()

}

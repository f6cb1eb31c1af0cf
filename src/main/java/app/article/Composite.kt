/*
 * Holds a full article record with a status, update time and platform exclusion flag; audio,
 * widgets and related are filled in after construction.
 */
package app.article

import org.threeten.bp.LocalDateTime as DateTime

data class Composite(
  val id: Long,
  val title: String,
  val description: String?,
  val status: Status,
  val image: Image?,
  val category: String?,
  val author: String?,
  val consumptionTime: Int,
  val audioTime: Int?,
  val teaserTitle: String,
  val teaserImage: Image,
  val teaserVideoUrl: String?,
  val contentType: ContentType,
  val publishedAt: DateTime,
  val updatedAt: DateTime,
  val excludeAppPlatform: Boolean) {

  /**
   * These are outside the constructor, so equals, hashCode and copy ignore audio, widgets and
   * related.
   */
  var audio: Audio? = null
  val widgets: MutableList<Widget> = mutableListOf()
  val related: MutableList<RelatedTeaser> = mutableListOf()

}

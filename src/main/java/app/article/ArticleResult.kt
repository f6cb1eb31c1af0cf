/*
 * Pairs an article, possibly absent, with whether a download is running.
 */
package app.article

data class ArticleResult(
  val article: Article?,
  val isDownloading: Boolean
)

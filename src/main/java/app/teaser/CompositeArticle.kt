package app.teaser

/**
 * An [Article] together with its widgets and related items.
 */
data class CompositeArticle(
  internal var article: Article?,
  internal var widgets: List<WidgetBundle>,
  internal var relatedTeasers: List<RelatedTeaserWithFavoriteView>,
)

package app.teaser

import app.article.Widget

/**
 * The embed url is stored in the url column; gallery images and sub-widgets are stored apart.
 */
fun Widget.toEntity() = WidgetEntity(
        id,
        compositeId,
        type,
        index,
        title,
        body,
        image?.toEntity(),
        embedUrl,
        code,
        displayHint
)

/**
 * A bundle without a widget row gives null; its gallery images and sub-widgets are attached.
 */
fun WidgetBundle.toModel(): Widget? = entity?.let {
    // articleId fills the model's compositeId and url fills embedUrl, mirroring toEntity.
    Widget(it.id, it.articleId, it.type, it.index, it.title, it.body, it.image?.toModel(), it.url, it.code, it.displayHint)
}?.also { widget ->
    widget.galleryImages.addAll(galleryImages.map { it.toGalleryImage() })
    // Gallery images keep the order they were stored in; nothing sorts them by index here.
    widget.items.addAll(subWidgets.map { it.toModel() })
}

/**
 * The stored article with its widgets and related teasers attached; null when no row was read.
 */
fun CompositeArticle.toArticleEntity(): ArticleEntity? = article?.also { stored ->
    stored.widgets.addAll(widgets.mapNotNull { it.toModel() })
    stored.related.addAll(relatedTeasers.map { it.toModel() })
}

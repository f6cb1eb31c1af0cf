package app.content.mapping

import app.article.ContentType

/**
 * Finds the [ContentType] for a stored or API value ("audio", "video", "gallery"); anything else,
 * null included, is a plain article.
 */
class ContentTypeRepository {

    /**
     * Exact match on each constant's value, so the first constant that matches wins.
     */
    fun findContentType(value: String?): ContentType =
        ContentType.values().firstOrNull { it.value == value } ?: ContentType.Article
}

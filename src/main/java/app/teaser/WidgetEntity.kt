/*
 * Holds one widget of an article: its type, position, optional title, body, image, url, code and
 * display hint, plus two mutable lists that are filled after construction. Equality, hashing and
 * toString use only the ten constructor values. As a result, the contents of the lists never
 * affect whether two widgets are equal.
 */
package app.teaser

import app.article.DisplayHint
import app.article.WidgetType

class WidgetEntity(
        val id: Long,
        val articleId: Long,
        val type: WidgetType,
        val index: Int,
        val title: String?,
        val body: String?,
        val image: ImageEntity?,
        val url: String?,
        val code: String?,
        val displayHint: DisplayHint?
) {
    /**
     * Both lists start empty and hold untyped items. Because they are outside equals and hashCode,
     * adding to them after the widget is put in a HashSet or used as a map key does not change its
     * hash.
     */
    val relatedItems: MutableList<Any> = mutableListOf()
    val extraItems: MutableList<Any> = mutableListOf()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WidgetEntity) return false

        if (id != other.id) return false
        if (articleId != other.articleId) return false
        if (type != other.type) return false
        if (index != other.index) return false
        if (title != other.title) return false
        if (body != other.body) return false
        if (image != other.image) return false
        if (url != other.url) return false
        if (code != other.code) return false
        if (displayHint != other.displayHint) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + articleId.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + index.hashCode()
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (body?.hashCode() ?: 0)
        result = 31 * result + (image?.hashCode() ?: 0)
        result = 31 * result + (url?.hashCode() ?: 0)
        result = 31 * result + (code?.hashCode() ?: 0)
        result = 31 * result + (displayHint?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "WidgetEntity(id=$id, articleId=$articleId, type=$type, index=$index, title=$title, body=$body, image=$image, url=$url, code=$code, displayHint=$displayHint)"
    }
}

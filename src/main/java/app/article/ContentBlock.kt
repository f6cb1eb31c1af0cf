/*
 * Models an article body as a closed set of block kinds, each an immutable data class holding its
 * own text, images or nested sub-items. The hierarchy is sealed, so an expression `when` over a
 * block, such as the one in toPlainText, must handle every kind. Adding a kind therefore requires
 * a matching branch there.
 */
package app.article

sealed class ContentBlock {
    data class Text(val body: String) : ContentBlock()
    data class Figure(val file: Image) : ContentBlock()
    /**
     * A null caption is interpolated by toPlainText as the literal text null, since no placeholder
     * is applied.
     */
    data class Video(val url: String, val caption: String?) : ContentBlock()
    data class InfoBox(val title: String, val body: String) : ContentBlock()
    /**
     * A null author also appears as null in the plain text, after the body and a blank line.
     */
    data class Quote(val body: String, val author: String?) : ContentBlock()
    data class LeadParagraph(val title: String, val body: String?) : ContentBlock()
    /**
     * The id is not included in the plain-text rendering; only the title and image URLs are.
     */
    data class Gallery(val id: Long, val title: String?, val images: List<Image>) : ContentBlock()
    data class ParallaxGallery(val title: String?, val images: List<Image>) : ContentBlock()

    /**
     * toPlainText numbers each sub-item from zero and shows its coordinates, for example "#0" then
     * "(x, y)".
     */
    data class Hotspot(
        val title: String?,
        val body: String?,
        val image: Image,
        val subItems: List<HotspotPoint>
    ) : ContentBlock()

    /**
     * showsNumbers picks the item marker, so the first item is "#0" when true and "-" when false.
     */
    data class BulletList(
        val title: String?,
        val body: String?,
        val image: Image?,
        val showsNumbers: Boolean,
        val subItems: List<ListBullet>
    ) : ContentBlock()

    data class ImageList(
        val title: String?,
        val body: String?,
        val image: Image?,
        val subItems: List<ListFigure>
    ) : ContentBlock()

    /**
     * Each sub-item renders as year, image URL, title, then description, with placeholders for
     * missing values.
     */
    data class Timeline(
        val title: String?,
        val body: String?,
        val image: Image?,
        val subItems: List<ListInstant>
    ) : ContentBlock()

    /**
     * Uses the Java class name, so a Text block yields "Text" without the outer class prefix.
     */
    fun simpleTypeName(): String = this::class.java.simpleName

    // Flattens the block into plain text, with its parts separated by blank lines.
    fun toPlainText(): String = when (this) {
        is Text -> body
        is Figure -> file.url ?: "No URL"
        is Video -> "$url\n\n$caption"
        is Gallery -> (listOf(title ?: "No title") + images.map { it.url ?: "No URL" }).joinToString("\n\n")
        is ParallaxGallery -> (listOf(title ?: "No title") + images.map { it.url ?: "No URL" }).joinToString("\n\n")
        is InfoBox -> "$title\n\n$body"
        is LeadParagraph -> "$title\n\n$body"
        is Quote -> "$body\n\n$author"
        is Hotspot -> (listOf(title ?: "No title", (body ?: "No body"), "subItems:") + subItems.mapIndexed { i, p -> "#$i" + "\n\n" + (p.description ?: "No description") + "\n\n" + "(${p.coordinateX}, ${p.coordinateY})" }).joinToString("\n\n")
        is BulletList -> (listOf(title ?: "No title", (body ?: "No body"), image?.url ?: "No image URL", "subItems:", ) + subItems.mapIndexed { i, it -> "${if(showsNumbers)"#$i" else "-" }\n\n${it.title ?: "No title"}\n\n${it.description ?: "No description"}" }).joinToString("\n\n")
        is ImageList -> (listOf(title ?: "No title", (body ?: "No body"), image?.url ?: "No top image URL", "subItems:") + subItems.map { "${it.image.url}\n\n${it.title?: "No title"}\n\n${it.description ?: "No description"}" }).joinToString("\n\n")
        is Timeline -> (listOf(title ?: "No title", body ?: "No body", image?.url ?: "No top image URL", "subItems:") + subItems.map { "${it.year}\n\n${it.image?.url ?: "No image URL"}\n\n${it.title ?: "No title"}\n\n${it.description ?: "No description"}" }).joinToString("\n\n")
    }
}

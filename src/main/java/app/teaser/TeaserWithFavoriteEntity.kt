/*
 * Pairs a TeaserEntity with an int favourite flag, with value equality over both parts.
 */
package app.teaser

class TeaserWithFavoriteEntity(
        val teaser: TeaserEntity,
        val isFavorite: Int
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TeaserWithFavoriteEntity) return false

        // The teaser is compared through its own equals, so distinct but equal teasers match. The
        // flag must match exactly, so 0 and 2 differ here even though the mapper reads both as not
        // favourite.
        if (teaser != other.teaser) return false
        if (isFavorite != other.isFavorite) return false

        return true
    }

    override fun hashCode(): Int {
        var result = teaser.hashCode()
        result = 31 * result + isFavorite.hashCode()
        return result
    }

    override fun toString(): String {
        return "TeaserWithFavoriteEntity(teaser=$teaser, isFavorite=$isFavorite)"
    }
}

/*
 * Holds one sub-item of a widget: its position, optional title and description, an image, a bullet
 * string and a coordinate pair. Equality, hashing and toString are written by hand over all nine
 * constructor values. Equality of the nested image defers to ImageEntity.equals, so two
 * sub-widgets holding distinct but same-valued image objects still compare equal. Keep equals and
 * hashCode in step when adding a field.
 */
package app.teaser

class SubWidgetEntity(
        val id: Long,
        val widgetId: Long,
        val index: Int,
        val title: String?,
        val description: String?,
        val image: ImageEntity?,
        val customBullet: String?,
        val coordinateX: Double?,
        val coordinateY: Double?
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SubWidgetEntity) return false

        if (id != other.id) return false
        if (widgetId != other.widgetId) return false
        if (index != other.index) return false
        if (title != other.title) return false
        if (description != other.description) return false
        if (image != other.image) return false
        if (customBullet != other.customBullet) return false
        if (coordinateX != other.coordinateX) return false
        if (coordinateY != other.coordinateY) return false

        return true
    }

    /**
     * Folds the fields in constructor order with the factor 31, and a null nullable field adds 0,
     * so objects that are equal under equals always hash alike.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + widgetId.hashCode()
        result = 31 * result + index.hashCode()
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (image?.hashCode() ?: 0)
        result = 31 * result + (customBullet?.hashCode() ?: 0)
        result = 31 * result + (coordinateX?.hashCode() ?: 0)
        result = 31 * result + (coordinateY?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SubWidgetEntity(id=$id, widgetId=$widgetId, index=$index, title=$title, description=$description, image=$image, customBullet=$customBullet, coordinateX=$coordinateX, coordinateY=$coordinateY)"
    }
}

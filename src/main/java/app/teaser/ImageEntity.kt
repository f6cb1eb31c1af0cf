package app.teaser

import android.os.Parcel
import android.os.Parcelable

class ImageEntity(
        val url: String,
        val title: String?,
        val text: String?,
        val copyright: String?,
        val focalPointX: Double?,
        val focalPointY: Double?,
        val aspectRatio: Double,
        val mutedDark: Int?,
        val vibrantLight: Int?) : Parcelable {
    /**
     * Nothing special such as a file descriptor is written, so the content mask is 0.
     */
    override fun describeContents(): Int = 0
    /**
     * writeString accepts null, so the four string fields need no presence flag; url is non-null
     * but is written the same way.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
        dest.writeString(title)
        dest.writeString(text)
        dest.writeString(copyright)
        // Each nullable value is preceded by a presence flag (0 = null, 1 = value follows)
        if (focalPointX == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(focalPointX)
        }
        if (focalPointY == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(focalPointY)
        }
        // aspectRatio is non-null and written bare; its slot between focalPointY and mutedDark
        // must match the read order in createFromParcel.
        dest.writeDouble(aspectRatio)
        if (mutedDark == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(mutedDark)
        }
        if (vibrantLight == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(vibrantLight)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ImageEntity> = object : Parcelable.Creator<ImageEntity> {
            override fun createFromParcel(source: Parcel): ImageEntity {
                // Reads mirror writeToParcel: four strings, then flag-prefixed focal X and Y, the
                // bare aspect ratio, then flag-prefixed mutedDark and vibrantLight. A flag of 0
                // yields null, and any other value reads the number that follows. The !! on the
                // first string throws NullPointerException if that slot holds null.
                return ImageEntity(
                        source.readString()!!, source.readString(), source.readString(), source.readString(),
                        if (source.readInt() == 0) null else source.readDouble(),
                        if (source.readInt() == 0) null else source.readDouble(),
                        source.readDouble(),
                        if (source.readInt() == 0) null else source.readInt(),
                        if (source.readInt() == 0) null else source.readInt()
                )
            }

            override fun newArray(size: Int): Array<ImageEntity?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ImageEntity) return false

        if (url != other.url) return false
        if (title != other.title) return false
        if (text != other.text) return false
        if (copyright != other.copyright) return false
        if (focalPointX != other.focalPointX) return false
        if (focalPointY != other.focalPointY) return false
        // compareTo uses total ordering, so NaN equals NaN while 0.0 and -0.0 differ, which keeps
        // this consistent with aspectRatio.hashCode below.
        if (aspectRatio.compareTo(other.aspectRatio) != 0) return false
        if (mutedDark != other.mutedDark) return false
        if (vibrantLight != other.vibrantLight) return false

        return true
    }

    /**
     * Each field is folded in with the multiply-by-31 step in constructor order; a null field
     * contributes 0.
     */
    override fun hashCode(): Int {
        var result = url.hashCode()
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (text?.hashCode() ?: 0)
        result = 31 * result + (copyright?.hashCode() ?: 0)
        result = 31 * result + (focalPointX?.hashCode() ?: 0)
        result = 31 * result + (focalPointY?.hashCode() ?: 0)
        result = 31 * result + aspectRatio.hashCode()
        result = 31 * result + (mutedDark?.hashCode() ?: 0)
        result = 31 * result + (vibrantLight?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ImageEntity(url=$url, title=$title, text=$text, copyright=$copyright, focalPointX=$focalPointX, focalPointY=$focalPointY, aspectRatio=$aspectRatio, mutedDark=$mutedDark, vibrantLight=$vibrantLight)"
    }

}

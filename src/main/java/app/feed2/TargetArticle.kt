/*
 * Describes an article to open, with an optional feed section, and writes it to a Parcel field by
 * field so it can be passed between Android components.
 */
package app.feed2

import android.os.Parcel
import android.os.Parcelable

data class TargetArticle(
    val articleId: Long,
    val title: String,
    val isAudio: Boolean,
    val feed: FeedSection? = null,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(articleId)
        out.writeString(title)
        // The reader treats only 1 as true.
        out.writeInt(if (isAudio) 1 else 0)
        // A null feed writes a null string, which createFromParcel maps back to a null feed.
        out.writeString(feed?.name)
    }

    companion object {
        // Written by hand in place of @Parcelize, whose compiler plugin the build does not have.
        @JvmField
        val CREATOR = object : Parcelable.Creator<TargetArticle> {
            // Reads must follow the write order exactly: long, string, int, string.
            override fun createFromParcel(`in`: Parcel) = TargetArticle(
                `in`.readLong(),
                `in`.readString()!!,
                `in`.readInt() == 1,
                `in`.readString()?.let { FeedSection.valueOf(it) }
            )

            override fun newArray(size: Int) = arrayOfNulls<TargetArticle>(size)
        }
    }
}

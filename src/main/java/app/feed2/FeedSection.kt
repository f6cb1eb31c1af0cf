/*
 * Lists the feed sections and makes them Parcelable by writing only the constant's name, which
 * CREATOR turns back into the constant.
 */
package app.feed2

import android.os.Parcel
import android.os.Parcelable

enum class FeedSection : Parcelable {
    ShortReads,
    LongReads,
    Listen,
    Favourites;

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FeedSection> {
            // valueOf throws on a name that matches no constant, and the read string must not be
            // null.
            override fun createFromParcel(`in`: Parcel) = FeedSection.valueOf(`in`.readString()!!)
            override fun newArray(size: Int) = arrayOfNulls<FeedSection>(size)
        }
    }
}

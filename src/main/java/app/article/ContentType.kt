package app.article

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.ixvelia.illuscience.R

/**
 * Kind of a composite, stored as [value] text; the icon and label show it on teasers.
 */
enum class ContentType(val value: String, @DrawableRes val imageResId: Int, @StringRes val textResId: Int) {
    /**
     * value is the stored text. Renaming one makes rows written with the old text no longer match
     * this entry.
     */
    Article("article", R.drawable.dm_content_type_article, R.string.dm_content_type_article),
    Audio("audio", R.drawable.dm_content_type_audio, R.string.dm_content_type_audio),
    Video("video", R.drawable.dm_content_type_video, R.string.dm_content_type_video),
    Gallery("gallery", R.drawable.dm_content_type_gallery, R.string.dm_content_type_gallery)
}

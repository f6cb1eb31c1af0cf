package app.content.converters

import android.graphics.Color
import app.article.Audio
import app.article.DisplayHint
import app.article.Image
import app.article.Status
import app.article.WidgetType
import com.ixvelia.core.data.webservice.model.RawAudio
import com.ixvelia.core.data.webservice.model.RawFile

/**
 * Conversions from the API's raw values to the app's model types.
 */

/** Unknown hints give null, so the widget is shown plainly. */
fun displayHint(value: String): DisplayHint? = DisplayHint.values().firstOrNull { it.value == value }

/** Unknown types give [WidgetType.Unknown]. */
fun widgetType(value: String): WidgetType = WidgetType.values().firstOrNull { it.value == value } ?: WidgetType.Unknown

/** Unknown statuses give null. */
fun status(value: String): Status? = Status.values().firstOrNull { it.value == value }

/** The file's own title and caption (else description) become the image texts. */
fun image(file: RawFile): Image? = image(file, file.title, file.caption ?: file.description, false)

/**
 * Null without a url. A strict image also needs an aspect ratio; otherwise a missing one falls
 * back to 16:9. Colours are "#rrggbb" strings; an unreadable colour is left out.
 */
fun image(file: RawFile, title: String?, text: String?, strict: Boolean): Image? {
    // Without a url there is no image, whatever else the file holds.
    val url = file.url ?: return null
    // For example, a non-strict file without an aspect ratio gets 16 / 9 ≈ 1.78.
    val aspectRatio = file.aspectratio ?: if (strict) return null else DEFAULT_ASPECT_RATIO
    // Only the muted dark and vibrant light dominant colours are used.
    val colors = file.color_palette?.dominant_colors
    return Image(
        url = url,
        title = title,
        text = text,
        copyright = file.copyright,
        focalPointX = file.focalpoint?.x,
        focalPointY = file.focalpoint?.y,
        aspectRatio = aspectRatio,
        mutedDark = colors?.muted_dark?.let(::color),
        vibrantLight = colors?.vibrant_light?.let(::color)
    )
}

/** Null without a file url. */
fun toAudio(audio: RawAudio): Audio? = audio.file?.url?.let { url ->
    Audio(audio.title, url, audio.image?.let(::image), audio.duration)
}

/**
 * Used only for non-strict images without their own ratio.
 */
private const val DEFAULT_ASPECT_RATIO = 16.0 / 9.0

/**
 * Color.parseColor throws IllegalArgumentException on strings it cannot read; null here means no
 * colour instead of a crash.
 */
private fun color(value: String): Int? = try {
    Color.parseColor(value)
} catch (e: IllegalArgumentException) {
    null
}

/*
 * Converts between stored primitive values and article model types. Strings become content types,
 * display hints and widget types, model types give back their value, and epoch millis convert to
 * and from local date-times in the system zone. A null input always yields null.
 */
package app.content.mapping

import app.article.ContentType
import app.article.DisplayHint
import app.article.Status
import app.article.WidgetType
import app.content.converters.displayHint
import app.content.converters.widgetType
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.threeten.bp.Instant
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId

class CompositeConverters : KoinComponent {

    private val contentTypeRepository: ContentTypeRepository by inject()

    /**
     * The lookup goes through the injected repository rather than a static parser.
     */
    fun toContentType(rawContentType: String?): ContentType? =
        rawContentType?.let(contentTypeRepository::findContentType)

    /**
     * Turns a local date-time into epoch millis in the device's time zone; toLocalDateTime is the
     * inverse, so both must use the same zone.
     */
    fun toEpochMillis(value: LocalDateTime?) =
        value?.atZone(ZoneId.systemDefault())?.toInstant()?.toEpochMilli()

    fun toDisplayHint(value: String?) =
        value?.run(::displayHint)

    fun contentTypeValue(value: ContentType?) = value?.value

    fun displayHintValue(value: DisplayHint?) = value?.value

    fun statusValue(value: Status?) = value?.value

    fun widgetTypeValue(value: WidgetType?) = value?.value

    /**
     * Inverse of toEpochMillis: for example, 0 becomes the epoch instant shown as local time in
     * the device's zone.
     */
    fun toLocalDateTime(value: Long?) =
        value?.let(Instant::ofEpochMilli)?.let { LocalDateTime.ofInstant(it, ZoneId.systemDefault()) }

    fun toWidgetType(value: String?) =
        value?.run(::widgetType)

}

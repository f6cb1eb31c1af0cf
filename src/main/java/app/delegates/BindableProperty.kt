package app.delegates

import androidx.databinding.BaseObservable
import kotlin.reflect.KProperty

/**
 * Delegate for BaseObservable properties: after each accepted set, every id in fieldIds is
 * notified in array order.
 */
class BindableProperty(
    private var value: Any?,
    private val onlyOnChange: Boolean,
    private val fieldIds: IntArray
) {

    operator fun getValue(thisRef: BaseObservable, property: KProperty<*>) = value

    operator fun setValue(thisRef: BaseObservable, property: KProperty<*>, value: Any?) {
        // When onlyOnChange is set, an equal value triggers no notification.
        if (!onlyOnChange || this.value != value) {
            // Stored before notifying so listeners that read the property see the new value.
            this.value = value
            fieldIds.forEach(thisRef::notifyPropertyChanged)
        }
    }
}

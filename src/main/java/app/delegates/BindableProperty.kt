/*
 * Property delegate for a BaseObservable owner: it keeps the value itself and, on each accepted
 * set, calls notifyPropertyChanged once for every id in fieldIds, in array order.
 */
package app.delegates

import androidx.databinding.BaseObservable
import kotlin.reflect.KProperty

class BindableProperty<T>(
    private var value: T,
    private val onlyOnChange: Boolean,
    private val fieldIds: IntArray
) {

    operator fun getValue(thisRef: BaseObservable, property: KProperty<*>): T = value

    operator fun setValue(thisRef: BaseObservable, property: KProperty<*>, value: T) {
        // When onlyOnChange is set, an equal value triggers no notification.
        if (!onlyOnChange || this.value != value) {
            // Stored before notifying so observers that read the property during the callback see
            // the new value.
            this.value = value
            fieldIds.forEach(thisRef::notifyPropertyChanged)
        }
    }
}

/*
 * Delegate holding an untyped value. Subclasses decide through shouldChange whether a set is kept,
 * and they may react in afterChange, which runs only after the new value is stored.
 */
package app.observable

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

abstract class ObservableProperty(initialValue: Any?) :
    ReadWriteProperty<Any?, Any?> {

    private var value = initialValue

    override fun getValue(thisRef: Any?, property: KProperty<*>) = value

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        // Captured first so both hooks get the value from before the set.
        val oldValue = this.value
        // The new value is stored only if the subclass accepts the change.
        if (shouldChange(property, oldValue, value)) {
            this.value = value
            afterChange(property, oldValue, value)
        }
    }

    /**
     * Does nothing by default; it is skipped whenever shouldChange rejects the change.
     */
    protected open fun afterChange(property: KProperty<*>, oldValue: Any?, newValue: Any?) { }

    protected abstract fun shouldChange(property: KProperty<*>, oldValue: Any?, newValue: Any?): Boolean

    override fun toString() = "ObservableProperty(value=$value)"
}

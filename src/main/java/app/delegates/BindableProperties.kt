/*
 * Creates a BindableProperty that, by default, notifies only when the value changes.
 */
package app.delegates

fun <T> bindable(
    initialValue: T,
    bindableFieldIds: IntArray,
    onlyOnChange: Boolean = true
): BindableProperty<T> =
    BindableProperty(initialValue, onlyOnChange, bindableFieldIds)

package app.delegates

/**
 * Parameter order differs from the constructor: onlyOnChange comes before the field ids.
 */
fun create(
    initialValue: Any?,
    bindableFieldIds: IntArray,
    onlyOnChange: Boolean = true
): BindableProperty =
    BindableProperty(initialValue, onlyOnChange, bindableFieldIds)

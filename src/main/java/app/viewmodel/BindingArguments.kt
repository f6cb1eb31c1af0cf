package app.viewmodel

/** Hands a view model the arguments of its screen when the binding delegate creates or restores it. */
interface BindingArguments {
    /**
     * Typed Any?, so the receiver has to check for null and for the type itself.
     */
    val arguments: Any?
}

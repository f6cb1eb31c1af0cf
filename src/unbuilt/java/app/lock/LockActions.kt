/*
 * Extensions that invoke a Thunk or ThunkAlt and ignore the receiver and property arguments.
 */
package app.lock

import kotlin.reflect.KProperty

inline fun <T> Thunk<T>.runThunk(thisRef: Any?, p: KProperty<*>) = invoke()

inline fun <T> ThunkAlt<T>.runAltThunk(thisRef: Any?, p: KProperty<*>) = invoke()

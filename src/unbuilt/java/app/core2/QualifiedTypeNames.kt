/*
 * Builds a type label: the class's full name, plus "::value" when the qualifier has a non-null
 * value.
 */
package app.core2

import app.ext.ClassNames
import app.naming.Qualifier
import kotlin.reflect.KClass

fun describeType(clazz: KClass<*>, qualifier: Qualifier?): String {
    return if (qualifier?.value != null)
        "${ClassNames.fullName(clazz)}::${qualifier.value}"
    else
        ClassNames.fullName(clazz)
}

package javainterop

import names.Name
import strings.decapitalizeName

/**
 * Returns the names that there could be for a property based on accessor fun's name.
 */
fun propertyNamesFor(name: Name): List<Name> {
	val text = name.asString()
	if (isGetterName(text)) {
		// A getter name yields at most one property name.
		return listOfNotNull(getterName(name))
	}
	if (isSetterName(text)) {
		return setterAndGetterNames(name)
	}
	// Names with no accessor prefix fall back to the known names.
	return KnownPropertyNames.namesFor(name)
}

/**
 * Returns the property name for a getter name with a "get" or "is" prefix, or null if there is none.
 */
fun getterName(methodName: Name): Name? {
	// "getName" gives "name"; "isOpen" stays "isOpen", because the "is" prefix is kept.
	return accessorName(methodName, "get", true) ?: accessorName(methodName, "is", false)
}

/**
 * Returns the property name for a setter name with a "set" prefix, or null if there is none.
 * With isGetterOrSetter set, the property name gets an "is" prefix.
 */
fun setterName(methodName: Name, isGetterOrSetter: Boolean): Name? {
	// With isGetterOrSetter, "setOpen" gives "isOpen" instead of "open".
	return accessorName(methodName, "set", true, if (isGetterOrSetter) "is" else null)
}

private fun accessorName(
	methodName: Name,
	prefix: String,
	removePrefix: Boolean = true,
	alternativeProperty: String? = null
): Name? {
	if (methodName.isSpecial) return null

	val identifier = methodName.identifier

	if (!identifier.startsWith(prefix)) return null
	// A bare "get", "is" or "set" names no property.
	if (identifier.length == prefix.length) return null
	val c = identifier[prefix.length]

	// A lowercase letter after the prefix means it is not an accessor, as in "getaway"; digits and
	// underscores pass.
	if (c in 'a'..'z') return null
	// The prefix is swapped without decapitalizing the remainder.
	if (alternativeProperty != null) return Name.of(alternativeProperty + identifier.substring(prefix.length))
	if (!removePrefix) return methodName

	val decapitalized = decapitalizeName(identifier.substring(prefix.length), true)

	if (!Name.isValidIdentifier(decapitalized)) return null

	return Name.of(decapitalized)

}

/**
 * Returns the property names that a setter name may stand for, with and without an "is" prefix.
 */
fun setterAndGetterNames(methodName: Name): List<Name> {
	// The plain name comes first: "setOpen" gives ["open", "isOpen"].
	return listOfNotNull(setterName(methodName, false), setterName(methodName, true))
}

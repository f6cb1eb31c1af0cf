package javainterop

import names.FqName
import names.resolveForFqname
import storage.StorageManager

/**
 * Memoized lookup of Java nullability annotation states by fully qualified name.
 */
class NullabilityAnnotationStatesImpl(
	val states: Map<FqName, Any?>
) : NullabilityAnnotationStates {

	private val cache = StorageManager("Java nullability annotation states")
	/**
	 * Each name is resolved against states once; later lookups reuse the stored result.
	 */
	private val delegate = cache.createMemoizedFunction(fun(fqName: FqName): Any? {
		// Which state a name gets is decided by resolveForFqname, not by a plain lookup in states.
		return fqName.resolveForFqname(states)
	})

	override fun get(fqName: FqName): Any? {
		return delegate.invoke(fqName)
	}
}

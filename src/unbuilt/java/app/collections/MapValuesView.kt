package app.collections

/**
 * A view of the values of the [backing] map as a mutable collection.
 *
 * Values can be removed through this view, but adding values throws
 * [UnsupportedOperationException].
 *
 * @constructor Creates a values view of the [backing] map.
 */
internal class MapValuesView<V>(
  private val backing: MapBuilder<*, V>
) : AbstractMutableCollection<V>(), MutableCollection<V> {
  override val size: Int get() = backing.size

  /**
   * A values view cannot supply the key a new entry would need, so adding is refused.
   */
  override fun add(element: V): Boolean = throw UnsupportedOperationException()

  override fun addAll(elements: Collection<V>): Boolean = throw UnsupportedOperationException()

  override fun clear() = backing.clear()

  override fun contains(element: V): Boolean = backing.containsValue(element)

  override fun isEmpty(): Boolean = backing.isEmpty()

  override fun iterator(): MutableIterator<V> = backing.valuesIterator()

  override fun remove(element: V): Boolean = backing.removeValue(element)

  override fun removeAll(elements: Collection<V>): Boolean {
    // The check runs before the inherited loop, so it applies even when elements is empty or
    // nothing matches.
    backing.checkIsMutable()
    return super.removeAll(elements)
  }

  override fun retainAll(elements: Collection<V>): Boolean {
    backing.checkIsMutable()
    return super.retainAll(elements)
  }
}

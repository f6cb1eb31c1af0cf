package app.collections

import java.io.Serializable

/**
 * A [MutableSet] backed by the keys of a [MapBuilder].
 */
internal class PersistentSet<E>(
  private val backing: MapBuilder<E, *>
) : AbstractMutableSet<E>(), MutableSet<E>, Serializable {
  /**
   * Prime the backing [MapBuilder] instance with an empty map.
   */
  constructor() : this(MapBuilder())

  override val size: Int get() = backing.size

  override fun add(element: E): Boolean {
    return backing.addKey(element) >= 0
  }

  override fun isEmpty(): Boolean = backing.isEmpty()

  /**
   * Iteration and removal through the iterator go straight to the backing keys.
   */
  override fun iterator(): MutableIterator<E> = backing.keysIterator()

  override fun addAll(elements: Collection<E>): Boolean {
    // The check runs first, so it applies even when elements is empty or already present.
    backing.checkIsMutable()
    return super.addAll(elements)
  }

  override fun clear() {
    backing.clear()
  }

  override fun remove(element: E): Boolean = backing.removeKey(element)

  override fun contains(element: E): Boolean = backing.containsKey(element)

  override fun removeAll(elements: Collection<E>): Boolean {
    backing.checkIsMutable()
    return super.removeAll(elements)
  }

  override fun retainAll(elements: Collection<E>): Boolean {
    backing.checkIsMutable()
    return super.retainAll(elements)
  }

  /**
   * Builds the backing map and returns this set, or the shared empty instance
   * if the set has no elements.
   *
   * @return This set, or the shared empty set.
   */
  fun orEmpty(): Set<E> {
    // The backing map is built even when the shared empty set is returned instead and this
    // instance is dropped.
    backing.build()
    return if (size > 0) this else EMPTY
  }

  /**
   * Typed as Nothing, so one instance can serve as Set<E> for any E.
   */
  private companion object {
    // Shared empty instance returned by orEmpty().
    private val EMPTY = PersistentSet<Nothing>(MapBuilder.empty())
  }
}

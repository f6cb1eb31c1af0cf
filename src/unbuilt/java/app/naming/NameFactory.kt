package app.naming

/**
 * Factory methods for [Name]s.
 */
object NameFactory {

    /**
     * Returns a new [Name] instance for [name].
     */
    fun newTag(name: String): Name = Name(name)

    /**
     * Returns a new [Name] instance for [name].
     */
    fun newLabel(name: String): Name = Name(name)
}

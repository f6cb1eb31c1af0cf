package app.core2

/**
 * All flags default to false and stay mutable after construction.
 */
data class Options (

    /**
     * Declares whether this instance should be created at start
     */
    var isCreatedAtStart: Boolean = false,

    /**
     * Declares whether this definition should override an existing one
     */
    var override: Boolean = false,

    /**
     * Declares whether this is an extra definition
     */
    var isExtraDefinition: Boolean = false
)

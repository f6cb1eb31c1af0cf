package javainterop

/**
 * Report level, identified by its textual description.
 */
enum class ReportLevel(val description: String) {
	IGNORE("ignore"),
	WARN("warn"),
	STRICT("strict");

	val isIgnore: Boolean
		get() = this === IGNORE

	val isWarning: Boolean
		get() = this === WARN

	/**
	 * An empty companion lets extension members be declared on ReportLevel.Companion.
	 */
	companion object
}

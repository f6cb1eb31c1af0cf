package logging

abstract class BaseLogger(val level: LogLevel) {

    /**
     * Levels compare by enum order, so a message passes when its level is at or above the
     * configured one; an INFO logger drops DEBUG but keeps ERROR.
     */
    private fun isLoggable(other: LogLevel) = level <= other
    private fun logIfEnabled(logLevel: LogLevel, msg: String) {
        if (isLoggable(logLevel)) {
            write(logLevel, msg)
        }
    }

    /**
     * Only called for messages that already passed the level check.
     */
    abstract fun write(level: LogLevel, msg: String)

    /**
     * Writes a DEBUG message
     */
    fun debug(msg: String) {
        logIfEnabled(LogLevel.DEBUG, msg)
    }

    /**
     * Writes an ERROR message
     */
    fun error(msg: String) {
        logIfEnabled(LogLevel.ERROR, msg)
    }

    /**
     * Writes an INFO message
     */
    fun info(msg: String) {
        logIfEnabled(LogLevel.INFO, msg)
    }

    /**
     * Checks if the given Level is loggable.
     */
    fun isEnabled(lvl: LogLevel) = level <= lvl
}

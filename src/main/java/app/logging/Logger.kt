package app.logging

/**
 * Global logger whose companion forwards every call to a list of [LogTree]s.
 */
abstract class Logger {

    /**
     * Abstract base class for log outputs
     */
    abstract class LogTree {
        /**
         * Per-thread value, so one thread's tag is never seen by another thread.
         */
        private val tag = ThreadLocal<String>()

        /**
         * Each log method takes a nullable message and format arguments; the dispatcher passes
         * them to every tree unchanged.
         */
        abstract fun logVerbose(message: String?, vararg args: Any?)

        abstract fun logDebug(message: String?, vararg args: Any?)

        /**
         * Log the throwable.
         */
        abstract fun logThrowable(error: Throwable?)

        /**
         * Log the message with a throwable.
         */
        abstract fun logThrowableMessage(error: Throwable?, message: String?, vararg args: Any?)

        abstract fun logInfo(message: String?, vararg args: Any?)

        abstract fun logWarning(message: String?, vararg args: Any?)

        abstract fun logErrorMessage(error: Throwable?, message: String?, vararg args: Any?)
    }

    /**
     * Dispatches the log to all trees
     */
    companion object TreeDispatcher : LogTree() {
        override fun logVerbose(message: String?, vararg args: Any?) {
            // Reads the volatile array once so the loop sees a single consistent set of trees even
            // if the list changes mid-dispatch.
            val treeCopy = treeSnapshot

            for (tree in treeCopy) {
                tree.logVerbose(message, *args)
            }
        }

        override fun logDebug(message: String?, vararg args: Any?) {
            val treeCopy = treeSnapshot

            for (tree in treeCopy) {
                tree.logDebug(message, *args)
            }
        }

        override fun logThrowable(error: Throwable?) {
            val treeCopy = treeSnapshot

            for (tree in treeCopy) {
                tree.logThrowable(error)
            }
        }

        override fun logThrowableMessage(error: Throwable?, message: String?, vararg args: Any?) {
            val treeCopy = treeSnapshot

            for (tree in treeCopy) {
                tree.logThrowableMessage(error, message, *args)
            }
        }

        override fun logInfo(message: String?, vararg args: Any?) {
            val treeCopy = treeSnapshot

            for (tree in treeCopy) {
                tree.logInfo(message, *args)
            }
        }

        override fun logWarning(message: String?, vararg args: Any?) {
            val treeCopy = treeSnapshot

            for (tree in treeCopy) {
                tree.logWarning(message, *args)
            }
        }

        override fun logErrorMessage(error: Throwable?, message: String?, vararg args: Any?) {
            val treeCopy = treeSnapshot

            for (tree in treeCopy) {
                tree.logErrorMessage(error, message, *args)
            }
        }

        /**
         * Mutable backing list; every dispatch iterates treeSnapshot instead, so callers never
         * walk this list directly.
         */
        private val trees = ArrayList<LogTree>()

        /**
         * Trees that every log call is forwarded to
         */
        @Volatile
        private var treeSnapshot: Array<LogTree> = arrayOf()
    }
}

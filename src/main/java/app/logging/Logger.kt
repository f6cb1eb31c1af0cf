/*
 * Gives the whole process one logger: the companion TreeDispatcher is itself a LogTree that
 * forwards each call to every planted tree, and its short aliases map onto the seven abstract
 * methods. TimberTree is one output, which writes through Timber. plant copies the list into a
 * volatile array under a lock, so log calls loop over a snapshot without locking. A tree planted
 * during a log call receives only later calls, and while no tree is planted, every call does
 * nothing.
 */
package app.logging

import timber.log.Timber

/**
 * Global logger whose companion forwards every call to a list of [LogTree]s.
 */
abstract class Logger {

    /**
     * Abstract base class for log outputs
     */
    abstract class LogTree {
        private val tag = ThreadLocal<String>()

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
     * A tree that writes to Timber (which writes through the trees planted in Timber).
     */
    class TimberTree : LogTree() {
        /**
         * Timber formats the message with args when args are given.
         */
        override fun logVerbose(message: String?, vararg args: Any?) = Timber.v(message, *args)

        override fun logDebug(message: String?, vararg args: Any?) = Timber.d(message, *args)

        override fun logThrowable(error: Throwable?) = Timber.e(error)

        /**
         * Writes at Timber's debug priority with the throwable attached, whereas logErrorMessage
         * writes at error priority.
         */
        override fun logThrowableMessage(error: Throwable?, message: String?, vararg args: Any?) =
            Timber.d(error, message, *args)

        override fun logInfo(message: String?, vararg args: Any?) = Timber.i(message, *args)

        override fun logWarning(message: String?, vararg args: Any?) = Timber.w(message, *args)

        override fun logErrorMessage(error: Throwable?, message: String?, vararg args: Any?) =
            Timber.e(error, message, *args)
    }

    /**
     * Dispatches the log to all trees
     */
    companion object TreeDispatcher : LogTree() {
        override fun logVerbose(message: String?, vararg args: Any?) {
            // Reading the volatile field once gives a fixed array for the whole loop, even if
            // plant swaps it meanwhile.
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

        /** The dispatcher itself, for calls to the [LogTree] methods. */
        val dispatcher: LogTree
            get() = this

        /** Adds a tree that every later log call is forwarded to. */
        fun plant(tree: LogTree) {
            // Both the add and the snapshot rebuild happen under the list's lock, so two
            // concurrent plants each end up in the published array.
            synchronized(trees) {
                trees.add(tree)
                // A fresh array is published each time instead of the list being changed in place,
                // so loops already running keep the old one intact.
                treeSnapshot = trees.toTypedArray()
            }
        }

        /**
         * The aliases below add no behaviour; each calls one of the LogTree methods above.
         */
        fun debug(message: String?, vararg args: Any?) = logDebug(message, *args)

        fun d(message: String?, vararg args: Any?) = logDebug(message, *args)

        /**
         * With a throwable, d routes to logThrowableMessage instead of logDebug.
         */
        fun d(error: Throwable?, message: String?, vararg args: Any?) = logThrowableMessage(error, message, *args)

        fun log(message: String?, vararg args: Any?) = logDebug(message, *args)

        fun info(message: String?, vararg args: Any?) = logInfo(message, *args)

        fun warn(message: String?, vararg args: Any?) = logWarning(message, *args)

        fun w(message: String?, vararg args: Any?) = logWarning(message, *args)

        /**
         * Passes a null throwable, so trees receive only the message.
         */
        fun error(message: String?, vararg args: Any?) = logErrorMessage(null, message, *args)

        fun error(error: Throwable?) = logThrowable(error)

        fun error(error: Throwable?, message: String?, vararg args: Any?) = logErrorMessage(error, message, *args)

        fun errorWithMessage(error: Throwable?, message: String?, vararg args: Any?) =
            logErrorMessage(error, message, *args)

        fun logError(error: Throwable?) = logThrowable(error)

        fun logError(error: Throwable?, message: String?, vararg args: Any?) = logErrorMessage(error, message, *args)

        fun exception(error: Throwable?) = logThrowable(error)

        /**
         * Touched only inside plant under its own lock; log calls read treeSnapshot instead.
         */
        private val trees = ArrayList<LogTree>()

        /**
         * Trees that every log call is forwarded to
         */
        @Volatile
        private var treeSnapshot: Array<LogTree> = arrayOf()
    }
}

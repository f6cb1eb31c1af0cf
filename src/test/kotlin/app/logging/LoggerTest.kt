package app.logging

import org.junit.Assert.assertEquals
import org.junit.Test

class LoggerTest {
    private class Recorder : Logger.LogTree() {
        val lines = mutableListOf<String>()
        override fun logVerbose(message: String?, vararg args: Any?) { lines += "V $message" }
        override fun logDebug(message: String?, vararg args: Any?) { lines += "D $message" }
        override fun logThrowable(error: Throwable?) { lines += "E ${error?.message}" }
        override fun logThrowableMessage(error: Throwable?, message: String?, vararg args: Any?) { lines += "D ${error?.message} $message" }
        override fun logInfo(message: String?, vararg args: Any?) { lines += "I $message" }
        override fun logWarning(message: String?, vararg args: Any?) { lines += "W $message" }
        override fun logErrorMessage(error: Throwable?, message: String?, vararg args: Any?) { lines += "E ${error?.message} $message" }
    }

    @Test
    fun callsReachEveryPlantedTreeAtTheirLevel() {
        val first = Recorder().also { Logger.plant(it) }
        val second = Recorder().also { Logger.plant(it) }
        val boom = IllegalStateException("boom")
        Logger.debug("a"); Logger.log("b"); Logger.info("c"); Logger.warn("d"); Logger.error("e")
        Logger.error(boom, "f"); Logger.exception(boom); Logger.d(boom, "g"); Logger.dispatcher.logVerbose("h")
        val expected = listOf("D a", "D b", "I c", "W d", "E null e", "E boom f", "E boom", "D boom g", "V h")
        assertEquals(expected, first.lines)
        assertEquals(expected, second.lines)
    }
}

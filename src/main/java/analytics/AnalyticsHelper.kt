package analytics

import org.koin.core.context.loadKoinModules
import org.koin.core.module.Module

/**
 * Loads an activity's Koin module into the running Koin application.
 */
object AnalyticsHelper {
    /**
     * Koin must already be started; this adds the module to the global context.
     */
    fun bind(module: Module) = loadKoinModules(module)
}

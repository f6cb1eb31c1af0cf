package status

import org.koin.dsl.module

/** Koin definitions for the app-state stores and message buses. */
object Status {
    /**
     * Each single is one shared instance; get() needs a Context in the graph.
     */
    private val statusModule = module {
        single { app.action.MessageBus() }
        single { settings.SettingsStore(get()) }
        single { settings.IntentExtrasStore() }
        single { config.AppSettings(get()) }
    }

    fun getStatusModule() = statusModule
}

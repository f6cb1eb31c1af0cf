/*
 * Declares the feature types as one Koin module; getFeatureModule returns that same module object
 * each call.
 */
package modules

import org.koin.dsl.module

/** Koin definitions for the feature types that the screens inject. */
object FeatureModules {
    private val featureModule = module {
        single { app.storage.AuthStorage(get()) }
        single { app.auth.AuthManager(get(), get(), get()) }
        // Bound under the SessionRepository interface, so injecting SessionRepository resolves to
        // AuthSessionManager.
        single<app.auth.SessionRepository> { app.auth.AuthSessionManager(get(), get(), get()) }
        single { session.SessionManager(get()) }
        single { notification.NotificationHandler(get()) }
        single { app.content.mapping.ContentTypeRepository() }
    }

    fun getFeatureModule() = featureModule
}

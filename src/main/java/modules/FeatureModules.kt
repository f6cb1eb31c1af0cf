package modules

import org.koin.dsl.module

/** Koin definitions for the feature types that the screens inject. */
object FeatureModules {
    private val featureModule = module {
        single { app.content.mapping.ContentTypeRepository() }
    }

    fun getFeatureModule() = featureModule
}

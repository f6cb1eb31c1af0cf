/*
 * Sets up process-wide state when the application starts. It silences undelivered RxJava errors
 * and starts Koin with the auth, feature, app and status modules. It then runs settings setup, the
 * startup initializer and app config, in that order, before initializing the consent SDK. The
 * injected fields resolve lazily, so they are usable only after startKoin has run. A failure in
 * consent SDK setup is logged and does not stop start-up.
 */
package com.ixvelia.illuscience

import android.app.Application
import androidx.work.Configuration
import app.di2.AppModules
import config.AppConfig
import config.AppSettings
import app.di.getAppModule
import io.didomi.sdk.Didomi
import io.didomi.sdk.DidomiInitializeParameters
import io.reactivex.plugins.RxJavaPlugins
import app.logging.Logger
import modules.FeatureModules
import org.koin.android.ext.android.inject
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.component.KoinComponent
import org.koin.core.context.startKoin
import org.koin.core.logger.Level
import startup.Initializer
import status.Status

class App : Application(), KoinComponent, Configuration.Provider {

    // WorkManager starts on first use with the default configuration (no manifest merger registers
    // its start-up initializer here).
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()

    /**
     * Lazy Koin lookup: reading this before startKoin below would fail, because no Koin container
     * exists yet.
     */
    private val appConfig: AppConfig by inject()
    private val appSettings: AppSettings by inject()

    override fun onCreate() {
        super.onCreate()

        // Setting RxJava error handler; errors reaching it are ignored
        RxJavaPlugins.setErrorHandler { }

        startKoin {
            androidLogger(Level.ERROR)
            androidContext(this@App.applicationContext)
            modules(
                listOf(
                    AppModules.getAuthModule(),
                    FeatureModules.getFeatureModule(),
                    getAppModule(),
                    Status.getStatusModule()
                )
            )
        }

        appSettings.setup(this)

        Initializer.initialize(this)

        appConfig.initialize()

        // Initialize Didomi
        try {
            // Any exception from reading these strings or from SDK initialization is caught below,
            // so the app keeps running without the consent SDK.
            val apiKey = getString(R.string.didomi_api_key)
            val noticeId = getString(R.string.didomi_notice_id)
            Didomi.getInstance().initialize(
                this,
                DidomiInitializeParameters(apiKey = apiKey, noticeId = noticeId)
            )
        } catch (e: Exception) {
            Logger.error("Error while initializing the Didomi SDK: $e")
        }

        Logger.info("Application initialized successfully!")
    }
}

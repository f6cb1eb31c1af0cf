/*
 * Configures Glide so that every URL image fetch goes through an OkHttp client and decoded results
 * are cached on internal disk up to 100 MB. Glide calls applyOptions and registerComponents itself
 * at setup. When the injected AppConfig enables logging, the client sends basic request and
 * response lines to the debug logger. Koin must be started before Glide first initializes, because
 * settings is resolved on first access.
 */
package com.ixvelia.core.util

import android.content.Context
import app.logging.Logger
import config.AppConfig
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.io.InputStream

@com.bumptech.glide.annotation.GlideModule
class GlideModule : AppGlideModule() , KoinComponent {

    /**
     * Resolved lazily by Koin on first use inside registerComponents.
     */
    private val settings by inject<AppConfig>()



    private fun logLine(message: String) {
        Logger.logDebug(message)
    }

    override fun registerComponents(
        context: Context,
        glide: Glide,
        registry: Registry
    ) {
        val okHttpClient = OkHttpClient.Builder().apply {
            if (settings.loggingEnabled) {
                addInterceptor(
                    HttpLoggingInterceptor {
                        logLine(it)
                    }.setLevel(
                        HttpLoggingInterceptor.Level.BASIC
                    )
                )
            }
        }.build()
        // Replacing the loader for GlideUrl to InputStream sends all of Glide's URL loads through
        // this client.
        registry.replace(
            GlideUrl::class.java, InputStream::class.java, OkHttpUrlLoader.Factory(okHttpClient)
        )
    }

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // 100 * 1024 * 1024L is 104,857,600 bytes; the trailing L makes the product a Long.
        builder.setDiskCache(
            InternalCacheDiskCacheFactory(
                context, 100 * //mb
                        1024 * // kb
                        1024L // bytes
            )
        )
    }

}

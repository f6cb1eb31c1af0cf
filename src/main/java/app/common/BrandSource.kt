package app.common

import config.AppConfig

/**
 * The brand code the favourites service files favourites under.
 */
class BrandSource(private val appConfig: AppConfig) {
    /**
     * Read from AppConfig on every call, not cached here.
     */
    fun getBrandCode(): String = appConfig.brand
}

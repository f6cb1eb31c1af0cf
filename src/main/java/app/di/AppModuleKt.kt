package app.di

import A9.b_2
import H9.F_2
import I9.g_2
import app.config.AppEnvironment
import app.data.ArticleRepository
import app.data.DataController
import app.data.DataService
import app.data.FavoriteRepository
import app.data.FavoritesStore
import app.data.FeedRepository
import app.data.ToolbarBinding
import com.ixvelia.core.data.database.AppDatabase
import com.ixvelia.core.data.webservice.FavoritesApi
import com.ixvelia.core.data.webservice.IllustreretVidenskabApi
import com.ixvelia.core.data.webservice.MoshiDateAdapter
import com.ixvelia.core.data.webservice.OkHttpFactory
import com.ixvelia.core.data.webservice.vimeo.VimeoApi
import com.squareup.moshi.Moshi
import r9.e_2
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import androidx.core.os.ConfigurationCompat
import java.util.Locale

/**
 * Module holding every app-wide singleton; each definition below is registered as Single, so one
 * instance is created and then shared.
 */
val appModule: u9.a_2 = b_2.b(false, false) { bModule: u9.a_2 -> createCoreModule(bModule) }

/**
 * Registration order here does not decide construction order; dependencies are resolved lazily
 * when a definition is first requested.
 */
private fun createCoreModule(bModule: u9.a_2) {
    val preferencesOptions = bModule.e(false, false)
    val preferencesDefinition = r9.a_2(bModule.b(), AppPreferences::class, null, { scope: y9.a_2, params: v9.a_2 -> createPreferences(scope, params) }, e_2.Single, emptyList(), preferencesOptions)
    u9.b_2.a(bModule.a(), preferencesDefinition)

    val moshiOptions = bModule.e(false, false)
    val moshiDefinition = r9.a_2(bModule.b(), Moshi::class, null, { scope: y9.a_2, params: v9.a_2 -> createMoshi(scope, params) }, e_2.Single, emptyList(), moshiOptions)
    u9.b_2.a(bModule.a(), moshiDefinition)

    val illustreretVidenskabApiOptions = bModule.e(false, false)
    val illustreretVidenskabApiDefinition = r9.a_2(bModule.b(), IllustreretVidenskabApi::class, null, { scope: y9.a_2, params: v9.a_2 -> createIllustreretVidenskabApi(scope, params) }, e_2.Single, emptyList(), illustreretVidenskabApiOptions)
    u9.b_2.a(bModule.a(), illustreretVidenskabApiDefinition)

    val favoritesApiOptions = bModule.e(false, false)
    val favoritesApiDefinition = r9.a_2(bModule.b(), FavoritesApi::class, null, { scope: y9.a_2, params: v9.a_2 -> createFavoritesApi(scope, params) }, e_2.Single, emptyList(), favoritesApiOptions)
    u9.b_2.a(bModule.a(), favoritesApiDefinition)

    val dataServiceOptions = bModule.e(false, false)
    val dataServiceDefinition = r9.a_2(bModule.b(), DataService::class, null, { scope: y9.a_2, params: v9.a_2 -> createDataService(scope, params) }, e_2.Single, emptyList(), dataServiceOptions)
    u9.b_2.a(bModule.a(), dataServiceDefinition)

    val favoritesStoreOptions = bModule.e(false, false)
    val favoritesStoreDefinition = r9.a_2(bModule.b(), FavoritesStore::class, null, { scope: y9.a_2, params: v9.a_2 -> createFavoritesStore(scope, params) }, e_2.Single, emptyList(), favoritesStoreOptions)
    u9.b_2.a(bModule.a(), favoritesStoreDefinition)

    val feedRepositoryOptions = bModule.e(false, false)
    val feedRepositoryDefinition = r9.a_2(bModule.b(), FeedRepository::class, null, { scope: y9.a_2, params: v9.a_2 -> createFeedRepository(scope, params) }, e_2.Single, emptyList(), feedRepositoryOptions)
    u9.b_2.a(bModule.a(), feedRepositoryDefinition)

    val dataControllerOptions = bModule.e(false, false)
    val dataControllerDefinition = r9.a_2(bModule.b(), DataController::class, null, { scope: y9.a_2, params: v9.a_2 -> createDataController(scope, params) }, e_2.Single, emptyList(), dataControllerOptions)
    u9.b_2.a(bModule.a(), dataControllerDefinition)

    val articleRepositoryOptions = bModule.e(false, false)
    val articleRepositoryDefinition = r9.a_2(bModule.b(), ArticleRepository::class, null, { scope: y9.a_2, params: v9.a_2 -> createArticleRepository(scope, params) }, e_2.Single, emptyList(), articleRepositoryOptions)
    u9.b_2.a(bModule.a(), articleRepositoryDefinition)

    val favoriteRepositoryOptions = bModule.e(false, false)
    val favoriteRepositoryDefinition = r9.a_2(bModule.b(), FavoriteRepository::class, null, { scope: y9.a_2, params: v9.a_2 -> createFavoriteRepository(scope, params) }, e_2.Single, emptyList(), favoriteRepositoryOptions)
    u9.b_2.a(bModule.a(), favoriteRepositoryDefinition)

    val toolbarBindingOptions = bModule.e(false, false)
    val toolbarBindingDefinition = r9.a_2(bModule.b(), ToolbarBinding::class, null, { scope: y9.a_2, params: v9.a_2 -> createToolbarBinding(scope, params) }, e_2.Single, emptyList(), toolbarBindingOptions)
    u9.b_2.a(bModule.a(), toolbarBindingDefinition)

    val vimeoApiOptions = bModule.e(false, false)
    val vimeoApiDefinition = r9.a_2(bModule.b(), VimeoApi::class, null, { scope: y9.a_2, params: v9.a_2 -> createVimeoApi(scope, params) }, e_2.Single, emptyList(), vimeoApiOptions)
    u9.b_2.a(bModule.a(), vimeoApiDefinition)

    // AppDatabase is also Single, so its create and open callbacks run only once per process, on
    // first access.
    val databaseOptions = bModule.e(false, false)
    val databaseDefinition = r9.a_2(bModule.b(), AppDatabase::class, null, { scope: y9.a_2, params: v9.a_2 -> createDatabase(scope, params) }, e_2.Single, emptyList(), databaseOptions)
    u9.b_2.a(bModule.a(), databaseDefinition)
}

private fun createPreferences(scope: y9.a_2, params: v9.a_2): AppPreferences {
    return AppPreferences(scope.g<Context>(Context::class, null, null))
}

private fun createMoshi(scope: y9.a_2, params: v9.a_2): Moshi {
    return Moshi.Builder().b(MoshiDateAdapter()).build()
}

private fun createToolbarBinding(scope: y9.a_2, params: v9.a_2): ToolbarBinding {
    return ToolbarBinding()
}

private fun createVimeoApi(scope: y9.a_2, params: v9.a_2): VimeoApi {
    return F_2.b_2().d("https://vimeo.com/api/v2/")
        .g(OkHttpFactory.build(scope.g<AppEnvironment>(AppEnvironment::class, null, null)))
        .b(J9.a_2.g(scope.g<Moshi>(Moshi::class, null, null)))
        .a(g_2.d(L6.a_2.c()))
        .e()
        .b(VimeoApi::class.java)
}

private fun createDatabase(scope: y9.a_2, params: v9.a_2): AppDatabase {
    // The file name fixes where data persists; renaming it starts from an empty database and
    // abandons the existing one.
    return m0.p_2.a(m9.b_2.a(scope), AppDatabase::class.java, "illuscience.db")
        .a(object : m0.q_2.b_2() {
            override fun a(db: q0.g_2) {
                super.a(db)
                db.p("PRAGMA encoding='UTF-8';")
            }

            // Runs on every open, so both sync timestamps are reset and the next sync starts
            // without a stored timestamp.
            override fun b(db: q0.g_2) {
                super.b(db)
                // Clear the sync timestamps whenever the database is opened.
                scope.g<AppPreferences>(AppPreferences::class, null, null).lastUpdatedAt = null
                // A second lookup returns the same AppPreferences singleton, so both writes go to
                // one store.
                scope.g<AppPreferences>(AppPreferences::class, null, null).lastDeletedAt = null
            }
        })
        .e()
        .d()
}

private fun createIllustreretVidenskabApi(scope: y9.a_2, params: v9.a_2): IllustreretVidenskabApi {
    // A fresh AppPreferences is built here instead of resolving the singleton; both read the same
    // "app_prefs" file.
    val selectedUserLanguage = AppPreferences(m9.b_2.a(scope)).selectedUserLanguage
    // Fall back to the device locale when no language was selected.
    val language: String? = if (selectedUserLanguage != null) {
        selectedUserLanguage
    } else {
        // Uses the system configuration, not the app context, so the device's first locale is
        // taken; it may be null.
        val deviceLocale = ConfigurationCompat.getLocales(Resources.getSystem().configuration).get(0)
        deviceLocale?.language
    }
    val overrideContext = m9.b_2.a(scope)
    // Copies the configuration so the locale change does not alter the application context's own
    // resources.
    val config = Configuration(overrideContext.resources.configuration)
    // With no selected language and no device locale, "da" is used; the same fallback goes to the
    // HTTP client below.
    config.setLocale(Locale(language ?: "da"))
    // The base URL is a localized resource, so it is resolved in the chosen language.
    val localizedContext = overrideContext.createConfigurationContext(config)
    // Because of this lookup, changing the selected language takes effect only when this singleton
    // is built again.
    val baseUrl = localizedContext.resources.getString(R.string.api_base_url)
    return F_2.b_2().d(baseUrl)
        .g(OkHttpFactory.buildWithChucker(m9.b_2.a(scope), scope.g<AppEnvironment>(AppEnvironment::class, null, null), language ?: "da"))
        .b(J9.a_2.g(scope.g<Moshi>(Moshi::class, null, null)).f())
        .a(g_2.d(L6.a_2.c()))
        .e()
        .b(IllustreretVidenskabApi::class.java)
}

private fun createFavoritesApi(scope: y9.a_2, params: v9.a_2): FavoritesApi {
    // Unlike the content API, no locale is set on this copy, so the context keeps the app's
    // current configuration.
    val config = Configuration(m9.b_2.a(scope).resources.configuration)
    val overrideContext = m9.b_2.a(scope).createConfigurationContext(config)
    // The host depends on the environment: production uses the first URL, any other environment
    // the beta host.
    val baseProductionUrl = if (scope.g<AppEnvironment>(AppEnvironment::class, null, null).isProduction()) "https://app.example" else "https://beta2.app.example"
    val selectedUserLanguage = AppPreferences(m9.b_2.a(scope)).selectedUserLanguage
    // Same language resolution as the content API; the result only feeds the HTTP client, not the
    // base URL.
    val language: String? = if (selectedUserLanguage != null) {
        selectedUserLanguage
    } else {
        val deviceLocale = ConfigurationCompat.getLocales(Resources.getSystem().configuration).get(0)
        deviceLocale?.language
    }
    val retrofitBuilder = F_2.b_2().d(baseProductionUrl)
    val okHttpClientBuildWithChucker = OkHttpFactory.buildWithChucker(overrideContext, scope.g<AppEnvironment>(AppEnvironment::class, null, null), language ?: "da")
    return retrofitBuilder.g(okHttpClientBuildWithChucker)
        .b(J9.a_2.g(scope.g<Moshi>(Moshi::class, null, null)).f())
        .a(g_2.d(L6.a_2.c()))
        .e()
        .b(FavoritesApi::class.java)
}

private fun createDataService(scope: y9.a_2, params: v9.a_2): DataService {
    return DataService()
}

private fun createFavoritesStore(scope: y9.a_2, params: v9.a_2): FavoritesStore {
    // The store name comes from a string resource, so it follows the app's resource configuration.
    return FavoritesStore(scope.g<AppPreferences>(AppPreferences::class, null, null), m9.b_2.a(scope).getString(R.string.favorites_store_name), scope.g<Moshi>(Moshi::class, null, null))
}

private fun createFeedRepository(scope: y9.a_2, params: v9.a_2): FeedRepository {
    return FeedRepository()
}

private fun createDataController(scope: y9.a_2, params: v9.a_2): DataController {
    return DataController()
}

private fun createArticleRepository(scope: y9.a_2, params: v9.a_2): ArticleRepository {
    return ArticleRepository()
}

private fun createFavoriteRepository(scope: y9.a_2, params: v9.a_2): FavoriteRepository {
    return FavoriteRepository()
}

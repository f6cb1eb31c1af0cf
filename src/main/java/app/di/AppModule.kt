/*
 * Registers the app's shared objects with Koin: the JSON parser, the Retrofit clients, the Room
 * database, configuration and the stores and repositories. Each definition is a singleton built
 * lazily by a private factory function on its first request. Dependencies are pulled from the same
 * scope with get, so the order of the single calls does not matter. The content and favorites
 * clients pick a language from the stored selection, then the device locale, then "da", and pass
 * it to the HTTP client.
 */
package app.di

import app.common.BrandSource
import app.favorites.ArticleRepository
import app.favorites.SynchController
import app.favorites.FavoriteRepository
import app.favorites.FavoritesStore
import app.favorites.FeedRepository
import app.favorites.ImageRepository
import app.favorites.SearchRepository
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.ixvelia.core.data.database.AppDatabase
import com.ixvelia.core.data.webservice.FavoritesApi
import com.ixvelia.core.data.webservice.IllustreretVidenskabApi
import com.ixvelia.core.data.webservice.MoshiDateAdapter
import com.ixvelia.core.data.webservice.OkHttpFactory
import com.ixvelia.core.data.webservice.vimeo.VimeoApi
import com.ixvelia.illuscience.R
import com.squareup.moshi.Moshi
import config.AppConfig
import config.ConfigStore
import io.reactivex.rxjava3.schedulers.Schedulers
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import androidx.core.os.ConfigurationCompat
import java.util.Locale
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import store.ProgressBus

/**
 * Because createdAtStart is false, no factory below runs until something first asks Koin for that
 * type.
 */
val appModule: Module = module(createdAtStart = false, override = false) { createCoreModule(this) }

/**
 * The appModule property already compiles to a JVM getter named getAppModule, so this function
 * needs another JVM name to avoid a signature clash.
 */
@JvmName("appModuleOfApp")
fun getAppModule() = appModule

private fun createCoreModule(module: Module) {
    // Here it is the ParametersHolder given to get; the factory functions accept it but none of
    // them reads it.
    module.single { createMoshi(this, it) }

    module.single { createIllustreretVidenskabApi(this, it) }

    module.single { createFavoritesApi(this, it) }

    module.single { createFavoritesStore(this, it) }

    module.single { createFeedRepository(this, it) }

    // The data controller starts the content sync and passes its progress events on.
    module.single { createDataController(this, it) }

    module.single { createArticleRepository(this, it) }

    module.single { createFavoriteRepository(this, it) }

    module.single { createVimeoApi(this, it) }

    module.single { createDatabase(this, it) }

    // These use the application context handed to androidContext when Koin was started.
    module.single { AppConfig(androidContext()) }
    module.single { ConfigStore(androidContext()) }
    module.single { ProgressBus() }
    // The argument type is inferred from the BrandSource constructor and resolved from this
    // module.
    module.single { BrandSource(get()) }
    module.single { ImageRepository() }
    module.single { SearchRepository() }
}

/**
 * Adapters added to the builder take precedence over Moshi's built-in ones; every Retrofit
 * converter below shares this one instance.
 */
private fun createMoshi(scope: Scope, params: ParametersHolder): Moshi {
    return Moshi.Builder().add(MoshiDateAdapter()).build()
}

/**
 * Unlike the other two clients, this one uses a plain OkHttp client with no language, a strict
 * JSON converter and a base URL that is not localized.
 */
private fun createVimeoApi(scope: Scope, params: ParametersHolder): VimeoApi {
    return Retrofit.Builder().baseUrl(scope.androidContext().getString(R.string.vimeo_base_url))
        .client(OkHttpFactory.build(scope.get<AppConfig>()))
        .addConverterFactory(MoshiConverterFactory.create(scope.get<Moshi>()))
        .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(Schedulers.io()))
        .build()
        .create(VimeoApi::class.java)
}

private fun createDatabase(scope: Scope, params: ParametersHolder): AppDatabase {
    // With fallbackToDestructiveMigration, a schema version change that has no migration drops and
    // recreates the tables, so stored rows are lost.
    return Room.databaseBuilder(scope.androidContext(), AppDatabase::class.java, "illuscience.db")
        .addCallback(object : RoomDatabase.Callback() {
            override fun onCreate(db: SupportSQLiteDatabase) {
                super.onCreate(db)
                db.execSQL("PRAGMA encoding='UTF-8';")
            }

            // Room opens the database on first access rather than in build, so this runs once per
            // process when the database is first used.
            override fun onOpen(db: SupportSQLiteDatabase) {
                super.onOpen(db)
                // Clear the sync timestamps whenever the database is opened.
                scope.get<AppPreferences>().lastUpdatedAt = null
                scope.get<AppPreferences>().lastDeletedAt = null
            }
        })
        .fallbackToDestructiveMigration()
        .build()
}

private fun createIllustreretVidenskabApi(scope: Scope, params: ParametersHolder): IllustreretVidenskabApi {
    // This makes its own AppPreferences instance instead of asking Koin, but it reads the same
    // shared preferences file.
    val selectedUserLanguage = AppPreferences(scope.androidContext()).selectedUserLanguage
    // Fall back to the device locale when no language was selected.
    val language: String? = if (selectedUserLanguage != null) {
        selectedUserLanguage
    } else {
        // Resources.getSystem reports the device configuration, not any locale override applied to
        // the app.
        val deviceLocale = ConfigurationCompat.getLocales(Resources.getSystem().configuration).get(0)
        deviceLocale?.language
    }
    val overrideContext = scope.androidContext()
    val config = Configuration(overrideContext.resources.configuration)
    // For example, with no stored choice and a device locale of "en", the locale is "en"; if both
    // are missing, it becomes "da".
    config.setLocale(Locale(language ?: "da"))
    // The base URL is a localized resource, so it is resolved in the chosen language.
    val localizedContext = overrideContext.createConfigurationContext(config)
    val baseUrl = localizedContext.resources.getString(R.string.api_base_url)
    return Retrofit.Builder().baseUrl(baseUrl)
        .client(OkHttpFactory.buildWithChucker(scope.androidContext(), scope.get<AppConfig>(), language ?: "da"))
        .addConverterFactory(MoshiConverterFactory.create(scope.get<Moshi>()).asLenient())
        .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(Schedulers.io()))
        .build()
        .create(IllustreretVidenskabApi::class.java)
}

private fun createFavoritesApi(scope: Scope, params: ParametersHolder): FavoritesApi {
    val config = Configuration(scope.androidContext().resources.configuration)
    val overrideContext = scope.androidContext().createConfigurationContext(config)
    // The copied configuration is unchanged, so this URL follows the app's current locale; the
    // production flag chooses between the two URL resources.
    val baseUrl = overrideContext.getString(if (scope.get<AppConfig>().isProduction()) R.string.favorites_base_url else R.string.favorites_beta_base_url)
    val selectedUserLanguage = AppPreferences(scope.androidContext()).selectedUserLanguage
    val language: String? = if (selectedUserLanguage != null) {
        selectedUserLanguage
    } else {
        val deviceLocale = ConfigurationCompat.getLocales(Resources.getSystem().configuration).get(0)
        deviceLocale?.language
    }
    val retrofitBuilder = Retrofit.Builder().baseUrl(baseUrl)
    // The HTTP client gets the same language fallback as the content API, including the "da"
    // default.
    val okHttpClientBuildWithChucker = OkHttpFactory.buildWithChucker(overrideContext, scope.get<AppConfig>(), language ?: "da")
    return retrofitBuilder.client(okHttpClientBuildWithChucker)
        .addConverterFactory(MoshiConverterFactory.create(scope.get<Moshi>()).asLenient())
        .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(Schedulers.io()))
        .build()
        .create(FavoritesApi::class.java)
}

private fun createFavoritesStore(scope: Scope, params: ParametersHolder): FavoritesStore {
    return FavoritesStore(scope.get<AppPreferences>(), scope.androidContext().getString(R.string.favorites_store_name), scope.get<Moshi>())
}

private fun createFeedRepository(scope: Scope, params: ParametersHolder): FeedRepository {
    return FeedRepository()
}

private fun createDataController(scope: Scope, params: ParametersHolder): SynchController {
    // The constructor argument's type is inferred and resolved from this module.
    return SynchController(scope.get())
}

private fun createArticleRepository(scope: Scope, params: ParametersHolder): ArticleRepository {
    return ArticleRepository()
}

private fun createFavoriteRepository(scope: Scope, params: ParametersHolder): FavoriteRepository {
    return FavoriteRepository()
}

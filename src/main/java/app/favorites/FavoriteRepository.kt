/*
 * Keeps favourite articles in step between the local database and a remote favourites service for
 * the signed-in user. On construction it starts two subscriptions. One downloads the remote
 * favourites for each new user and inserts those matching the current brand and language. The
 * other copies the database's favourite ids into the favourites store. Adding or removing writes
 * the local table first, then sends the change to the remote service. The relay behind
 * getFavoritesStream only receives lists while a refreshFavorites subscription is active.
 */
package app.favorites

import session.SessionManager
import io.reactivex.rxjava3.schedulers.Schedulers
import app.logging.Logger
import com.jakewharton.rxrelay3.PublishRelay
import app.common.BrandSource
import app.common.ErrorReporter
import androidx.core.os.ConfigurationCompat
import android.content.res.Resources
import android.icu.util.ULocale
import app.di.AppPreferences
import app.teaser.Favorite
import app.teaser.TeaserWithFavoriteEntity
import app.teaser.toModel
import com.ixvelia.core.data.database.AppDatabase
import com.ixvelia.core.data.webservice.FavoritesApi
import com.ixvelia.core.data.webservice.model.AddFavoriteBody
import com.ixvelia.core.data.webservice.model.DeleteFavoriteBody
import com.ixvelia.core.data.webservice.model.GetFavoriteBody
import com.ixvelia.core.data.webservice.model.RawFavoriteResponseWrapper
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class FavoriteRepository : KoinComponent {
    private val database: AppDatabase by inject()
    private val favoritesApi: FavoritesApi by inject()
    private val sessionManager: SessionManager by inject()
    private val brandSource: BrandSource by inject()
    private val favoritesStore: FavoritesStore by inject()
    private val favoritesSubject = PublishRelay.create<List<TeaserWithFavoriteEntity>>()

    private val languageSource: AppPreferences by inject()
    /**
     * Computed once when the repository is built, from the user's chosen language or else the
     * first system locale's language, so later language changes do not reach it.
     */
    private val currentLanguage = ULocale.getLanguage(
        languageSource.selectedUserLanguage ?: ConfigurationCompat.getLocales(Resources.getSystem().configuration).get(0)?.language
    )

    // Loads the remote favorites whenever a new non-empty user id is seen
    init {
        // A signed-out state maps to "", so the sequence "a", "", "a" passes distinctUntilChanged
        // twice and fetches for "a" twice, while switchMapSingle drops an unfinished fetch when
        // another user appears.
        sessionManager.userState()
            .map { profileData -> profileData.profile?.userId ?: "" }
            .distinctUntilChanged()
            .filter { it.isNotEmpty() }
            .switchMapSingle { userId ->
                if (userId.isNotEmpty())
                    // A failed fetch is logged and stores nothing, and the next sign-in fetches again.
                    favoritesApi.getFavorites(GetFavoriteBody(userId.substringAfter("bp://")))
                        .doOnError { Logger.error(it) }
                        .onErrorReturnItem(RawFavoriteResponseWrapper(null))
                else {
                    Single.just(RawFavoriteResponseWrapper(null))
                }
            }.subscribeOn(Schedulers.io())
            .doOnError {
                Logger.error(it)
            }
            .subscribe {
                // The insert is started in its own subscription, so the debug line can be written
                // before the rows are stored.
                storeFavorites(it).subscribe()
                Logger.debug("Favorites updated")
            }
        // Keeps the favourite ids of the store in step with the database
        database.compositeContentDao.observeFavorites()
            .subscribeOn(Schedulers.io())
            .subscribe({ favoriteList -> favoritesStore.setFavoriteIds(favoriteList.map { it.teaser.id }) }, { Logger.error(it) })
    }

    /**
     * With no signed-in user the blank id is filtered out and no request is sent; the Completable
     * finishes only when sessionFlow completes and every request it started has finished.
     */
    private fun syncAddFavorite(id: Long) = sessionManager.sessionFlow()
        .map { state -> state.profile?.userId ?: "" }
        .filter { it.isNotBlank() }
        .flatMapCompletable {
            // The body carries the fixed scheme "bp", the user id without its prefix, the article
            // id as a decimal string, the brand code and the language.
            favoritesApi.addFavorite(
                AddFavoriteBody(
                    "bp",
                    it.substringAfter("bp://"),
                    id.toString(),
                    brandSource.getBrandCode(),
                    currentLanguage
                )
            )
        }


    fun addFavorite(id: Long): Completable {
        // The request is chained after the insert, so a failed local write sends nothing to the
        // server.
        return database.favoriteDao.insert(Favorite(id))
            .subscribeOn(Schedulers.io())
            .andThen(syncAddFavorite(id))
    }

    fun isFavorite(id: Long): Single<Boolean> {

        // A count of 0 gives false and any count of 1 or more gives true.
        return database.favoriteDao.countById(id)
            .subscribeOn(Schedulers.io())
            .map { it >= 1 }
    }

    fun getFavoritesStream(): Observable<List<TeaserWithFavoriteEntity>> {
        return favoritesSubject
    }

    /**
     * This method refreshes the [getFavoritesStream]
     */
    fun refreshFavorites(): Completable {
        // Errors are logged and reported, then onErrorComplete turns them into normal completion.
        return database.compositeContentDao.observeFavorites()
            .subscribeOn(Schedulers.io())
            .doOnNext { favoriteList ->
                favoritesSubject.accept(favoriteList)
            }.doOnError {
                Logger.errorWithMessage(it, "Favourites feed stream refresh crashed!")
                ErrorReporter.report(IllegalStateException("Favourites feed stream refresh crashed!"))
            }.ignoreElements().onErrorComplete()
    }

    fun removeFavorite(id: Long): Completable {
        // Same order as addFavorite: the local delete must succeed before the remote delete is
        // sent.
        return database.favoriteDao.delete(Favorite(id))
            .subscribeOn(Schedulers.io())
            .andThen(syncRemoveFavorite(id))
    }

    private fun syncRemoveFavorite(id: Long): Completable {
        return sessionManager.sessionFlow()
            .map { it.profile?.userId ?: "" }
            .filter { it.isNotBlank() }
            .flatMapCompletable { userId ->
                favoritesApi.deleteFavorite(
                    DeleteFavoriteBody(
                        "bp",
                        userId.substringAfter("bp://"),
                        id.toString(),
                        brandSource.getBrandCode(),
                        currentLanguage
                    )
                )
            }
    }

    /**
     * If the service sends entries (brand A, "en", ids "1","2") and (brand B, "en", id "3"), and
     * the current values are brand A and "en", then Favorite(1) and Favorite(2) are inserted. A
     * null anywhere along the chain completes without writing, and a non-numeric id throws in
     * toLong.
     */
    private fun storeFavorites(response: RawFavoriteResponseWrapper) =
        response.data
            ?.userSettings
            ?.favoriteArticles
            ?.filter {
                // Brand code and language must both match exactly.
                it.brandCode == brandSource.getBrandCode() && it.lang == currentLanguage
            }?.flatMap {
                it.ids
            }?.map {
                Favorite(it.toLong())
            }?.let {
                database.favoriteDao.insertAll(it)
            } ?: Completable.complete()
}

/*
 * Copies content from the web service into the local database in one synchronous WorkManager run.
 * It checks the language first, then saves the burger menu, then loads the audio article
 * composites once per language, then pages through updated composites and finally deleted ones.
 * Each stage pushes a SynchEvent with running totals to the progress bus. A failed menu fetch or a
 * failed page stops the run with Result.failure(). The sync marks live in AppPreferences and are
 * written only after their own loop finishes, so a failed loop runs again from the same mark next
 * time.
 */
package com.ixvelia.core.data

import org.threeten.bp.LocalDateTime as DateTime
import retrofit2.Call
import retrofit2.Response
import app.favorites.FavoritesStore
import store.ProgressBus
import config.ConfigStore
import app.article.SyncState
import app.article.SynchEvent
import app.article.SynchProgress
import app.di.AppPreferences
import app.content.mapping.CompositeMapper
import app.logging.Logger
import app.teaser.toCompositeEntity
import android.content.Context
import android.content.res.Resources
import androidx.core.os.ConfigurationCompat
import androidx.work.ListenableWorker.Result
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.ixvelia.core.data.database.AppDatabase
import com.ixvelia.core.data.webservice.IllustreretVidenskabApi
import com.ixvelia.core.data.webservice.model.RawAudioArticlesWrapper
import com.ixvelia.core.data.webservice.model.RawBurgerWrapper
import com.squareup.moshi.Moshi
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.threeten.bp.temporal.ChronoUnit

class SynchWorker(
    context: Context,
    params: WorkerParameters
) : Worker(context, params), KoinComponent {

    companion object {
        /**
         * Number of items asked for per page; a page whose raw item count differs from this ends
         * its loop.
         */
        private const val PAGE_SIZE = 100
        /**
         * Caps only the first update sync, which has no lastUpdatedAt mark.
         */
        private const val MAX_PAGES = 20
        /**
         * Number of ids joined into one audio composite request.
         */
        private const val AUDIO_BATCH_SIZE = 10
    }

    /**
     * Koin's inject is lazy, so these are resolved on first use inside doWork rather than when the
     * worker is built.
     */
    private val api: IllustreretVidenskabApi by inject()
    private val database: AppDatabase by inject()
    private val syncPreferences: AppPreferences by inject()
    private val progressBus: ProgressBus by inject()
    private val moshi: Moshi by inject()
    private val menuRepository: FavoritesStore by inject()
    private val configStore: ConfigStore by inject()
    private val appContext: Context = context
    private val compositeMapper = CompositeMapper()

    override fun doWork(): Result {
        Logger.logVerbose("doWork")
        // Uses the user's chosen language, else the language of the first system locale; it can be
        // null when neither exists.
        val languageCode: String? =
            syncPreferences.selectedUserLanguage
                ?: ConfigurationCompat.getLocales(Resources.getSystem().configuration)
                    .get(0)
                    ?.language

        val oldLanguage: String? = syncPreferences.userLanguage

        // A first run has a null oldLanguage, so it keeps the existing data; only a known language
        // that differs triggers the reset.
        if (oldLanguage != null && oldLanguage != languageCode) {
            // Language changed: reset the sync timestamps and clear the database
            syncPreferences.lastDeletedAt = null
            syncPreferences.lastUpdatedAt = null
            database.clearAllTables()
            // Clearing this flag makes the audio articles for the new language load again below.
            syncPreferences.audioFetched = false
        }
        syncPreferences.userLanguage = languageCode

        var progress = SynchProgress.zero
        notifyProgress(SyncState.Inserting, progress)

        // If the request throws or the body is null, the run fails before any composite work.
        val burgerMenu: RawBurgerWrapper = unwrapBody(api.getBurgerMenuContent()) ?: run {
            notifyProgress(SyncState.Error, progress)
            return Result.failure()
        }

        // The menu is kept as JSON in preferences and is also pushed into the FavoritesStore.
        syncPreferences.burgerMenu = moshi.adapter(RawBurgerWrapper::class.java).toJson(burgerMenu)
        menuRepository.updateItems(burgerMenu)

        // The stored mark is one day before the current time, so the next run's window overlaps
        // the last day; a run at 12:00 stores 12:00 of the previous day.
        val now: String =
            DateTime.now()
                .minus(1, ChronoUnit.DAYS)
                .format(IllustreretVidenskabApi.sinceDateFormatter)
        val lastUpdatedAt: String? = syncPreferences.lastUpdatedAt
        // Deletions fall back to the update mark, then to now, so a first sync asks only for
        // deletions from the last day.
        val lastDeletedAt: String =
            syncPreferences.lastDeletedAt ?: lastUpdatedAt ?: now

        if (!syncPreferences.audioFetched) {
            // Read the audio articles for the language
            val json = appContext.assets.open(
                configStore.getCountryCode() + "_audioarticles.json"
            ).bufferedReader().use { it.readText() }
            val articles =
                moshi.adapter(RawAudioArticlesWrapper::class.java)
                    .fromJson(json)

            // Only these four language codes map to a section of the asset; any other code, or a
            // null one, yields no ids.
            val audioArticles: List<Long> =
                when (languageCode) {
                    "nb" ->
                        articles?.no?.audioArticles
                            ?: emptyList()
                    "sv" ->
                        articles?.se?.audioArticles
                            ?: emptyList()
                    "fi" ->
                        articles?.fi?.audioArticles
                            ?: emptyList()
                    "da" ->
                        articles?.da?.audioArticles
                            ?: emptyList()
                    else ->
                        emptyList()
                }

            if (audioArticles.isNotEmpty()) {
                // If there are audio articles, sync them in batches
                var i = 0
                // For 23 ids the batches are [0,10), [10,20) and [20,23); the loop breaks once
                // batchEnd reaches the list size.
                while (true) {
                    val batchEnd = minOf(i + AUDIO_BATCH_SIZE, audioArticles.size)
                    syncAudioComposites(audioArticles.subList(i, batchEnd))
                    if (batchEnd >= audioArticles.size) break
                    i = batchEnd
                }
            }
            // This is set even when some batches saved nothing, because syncAudioComposites
            // reports no result.
            syncPreferences.audioFetched = true
        }

        // Sync updates
        var page = 1
        // With pages of 100, 100 and 37 items the loop makes three requests and stops after the
        // short page.
        while (true) {
            notifyProgress(SyncState.Inserting, progress)
            val pageProgress =
                syncComposites(page, lastUpdatedAt)
                    ?: run {
                        notifyProgress(SyncState.Error, progress)
                        return Result.failure()
                    }
            // Totals build up across pages so each event shows progress for the whole run.
            progress = progress.add(pageProgress)
            page += 1
            if (pageProgress.pageSize != PAGE_SIZE) {
                break
            }
            // A first sync (no mark) stops after MAX_PAGES pages, the 2000 newest items; a sync
            // from a mark takes every update since it, as the mark then moves past them all.
            if (lastUpdatedAt == null && page > MAX_PAGES) {
                break
            }
        }
        // The mark is written only once every page has saved, so a failure mid-loop leaves the old
        // mark in place.
        syncPreferences.lastUpdatedAt = now

        // Sync deletions
        page = 1
        // Unlike the update loop, this loop has no page cap, even on a first sync.
        while (true) {
            notifyProgress(SyncState.Deleting, progress)
            val pageProgress =
                syncDeletedComposites(page, lastDeletedAt)
                    ?: run {
                        notifyProgress(SyncState.Error, progress)
                        return Result.failure()
                    }
            progress = progress.add(pageProgress)
            page += 1
            if (pageProgress.pageSize != PAGE_SIZE) {
                break
            }
        }
        syncPreferences.lastDeletedAt = now

        notifyProgress(SyncState.Done, progress)
        return Result.success()
    }

    // region Composites

    private fun syncAudioComposites(ids: List<Long>) {
        // Fetches, maps and saves one batch; a failed request, a null body or a failed save is
        // dropped without stopping the run.
        executeRequest(
            api.getAudioCompositesSync(
                ids.joinToString(",")
            )
        )
            ?.body()
            ?.let { composites ->
                compositeMapper.mapComposites(composites)
            }
            ?.let {
                try {
                    database.saveComposites(
                        it.map { composite -> composite.toCompositeEntity() }
                    )
                }
                catch (e: Exception) {
                    Logger.logThrowableMessage(e, "bulkInsert error!")

                }
                }
    }

    /**
     * Returns null if the request or the save fails; otherwise it returns the page, the raw count,
     * the mapped count and zero deletions.
     */
    private fun syncComposites(page: Int, since: String?): SynchProgress? {
        val composites =
            executeRequest(
                api.getCompositesSync(since, page, PAGE_SIZE)
            )
                ?.body()
                ?: return null

        val output =
            compositeMapper.mapComposites(composites)

        try {
            database.saveComposites(
                output.map { composite -> composite.toCompositeEntity() }
            )

            // The raw count, not the mapped one, drives paging, so items dropped by the mapper
            // don't end the loop early.
            return SynchProgress(page, composites.size, output.size, 0)
        } catch (e: Exception) {
            Logger.logThrowableMessage(e, "bulkInsert error!")

            return null
        }

    }

    /**
     * Wrappers without data or an id are skipped, but the raw wrapper count still decides whether
     * another page is fetched.
     */
    private fun syncDeletedComposites(page: Int, since: String?): SynchProgress? {
        val deletedWrappers =
            executeRequest(
                api.getDeletedCompositesSync(since, page, PAGE_SIZE)
            )
                ?.body()
                ?: return null


        val deletedIds: List<Long> = deletedWrappers
            .mapNotNull { it.data?.id }

        try {
            database.deleteCompositesByIds(deletedIds)
        } catch (e: Exception) {
            Logger.logThrowableMessage(e, "bulkDelete error!")

            return null
        }

        return SynchProgress(page, deletedWrappers.size, 0, deletedIds.size)
    }

    // endregion

    // region Helpers

    private fun notifyProgress(state: SyncState, progress: SynchProgress) {
        // Each stage change goes out as a SynchEvent carrying the state and the running totals.
        progressBus.events.accept(
            SynchEvent(state, progress)
        )
    }

    /**
     * Returns null both when the request throws and when Retrofit gives a null body, as it does
     * for a non-2xx response.
     */
    private fun <T> unwrapBody(call: Call<T>): T? {
        return executeRequest(call)
            ?.body()
    }

    // endregion

    // region Networking

    private fun <T> executeRequest(call: Call<T>): Response<T>? {
        // Runs the call synchronously on the worker's thread; any exception is logged and turned
        // into null so callers see a failure and no crash.
        return try {
            call.execute()
        } catch (e: Exception) {
            Logger.logThrowableMessage(e, "Request error!")

            null
        }
    }

    // endregion

}

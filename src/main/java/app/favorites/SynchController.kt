package app.favorites

import android.content.Context
import android.net.ConnectivityManager
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.article.SynchEvent
import com.ixvelia.core.data.SynchWorker
import io.reactivex.rxjava3.core.Observable
import store.ProgressBus

/**
 * Starts the content sync ([SynchWorker], through WorkManager) and passes on its progress events.
 */
class SynchController(private val progressBus: ProgressBus) {

    fun synchEvents(): Observable<SynchEvent> = progressBus.events

    /**
     * Enqueues one sync; a sync already running is kept rather than started twice. Returns whether
     * a network was there when it was asked for.
     */
    fun startSynch(context: Context): Boolean {
        // The work is enqueued before the network check, so it is queued even when offline.
        WorkManager.getInstance(context.applicationContext)
            .enqueueUniqueWork(SYNCH_WORK, ExistingWorkPolicy.KEEP, OneTimeWorkRequest.from(SynchWorker::class.java))
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network the result is false, not an exception.
        return connectivityManager.activeNetworkInfo?.isConnected == true
    }

    private companion object {
        /**
         * Every caller uses this one name, which is what lets KEEP stop a second sync.
         */
        const val SYNCH_WORK = "synch"
    }
}

/*
 * Pairs a sync state with its progress.
 */
package app.article

data class SynchEvent(val state: SyncState, val progress: SynchProgress) {
    companion object {
        /**
         * Shared starting event with state Idle and zero progress.
         */
        val idle = SynchEvent(SyncState.Idle, SynchProgress.zero)
    }
}

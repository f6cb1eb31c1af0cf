package app.article

/**
 * Phase of a content sync, carried by [SynchEvent].
 */
enum class SyncState {
    Idle,
    Inserting,
    Deleting,
    Error,
    Done
}

package model.sync

/**
 * Status of a payment or history entry, as AccountHistoryStatusSerializer reads it from the wire.
 */
enum class SyncState {
    Success,
    Pending,
    Failure,
}

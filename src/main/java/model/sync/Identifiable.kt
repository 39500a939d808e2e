package model.sync

/**
 * A row of the dashboard feed: an account history record, a pending card operation or a news item.
 */
interface Identifiable {
    /** When the entry happened, in epoch milliseconds; the feed is sorted and split into days by it. */
    val updateAt: Long?
}

/*
 * Loads pending card history through the given accessor, keyed by the fragment's card filter.
 */
package app.dashboard.adapter

import elrovel.data.repository.CardPendingHistoryRepository.PendingHistoryAccessor

class CardPendingHistoryLoader(
    private val fragment: DashboardHistoryFragment,
) {
    /**
     * Throws NullPointerException when cardFilter is null.
     */
    suspend fun load(repository: PendingHistoryAccessor) =
        repository.findPendingHistory(fragment.cardFilter!!.toLong())
}

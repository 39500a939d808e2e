/*
 * Builds a fresh DashboardHistoryPagingSource for the stored date range each time the factory is
 * invoked as a function.
 */
package app.dashboard.history

import elrovel.data.repository.DashboardHistoryRepository

class DashboardHistoryPagingSourceFactory(
    private val repository: DashboardHistoryRepository,
    private val dateFrom: String?,
    private val dateTo: String
) : () -> DashboardHistoryPagingSource {
    override fun invoke(): DashboardHistoryPagingSource {
        return DashboardHistoryPagingSource(dateFrom, dateTo)
    }
}

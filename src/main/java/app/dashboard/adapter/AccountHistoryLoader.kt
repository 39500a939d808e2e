/*
 * Fetches one account's history from a repository reader, keyed by the dashboard fragment's
 * account filter.
 */
package app.dashboard.adapter

import elrovel.data.repository.AccountHistoryRealmRepository.Reader as AccountHistoryAccessor

class AccountHistoryLoader(
    private val fragment: DashboardHistoryFragment,
) {
    /**
     * Throws NullPointerException when the fragment's accountFilter is null.
     */
    suspend fun load(repository: AccountHistoryAccessor) =
        repository.findById(fragment.accountFilter!!.toLong())
}

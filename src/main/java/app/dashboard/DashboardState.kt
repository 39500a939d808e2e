/*
 * Mutable dashboard state with a loading counter plus transaction and news flags; clone returns a
 * copy.
 */
package app.dashboard

import app.store.CopyableState

internal data class DashboardState(
    var loading: Int = 0,
    var transactionsLoading: Boolean = false,
    var newsLoading: Boolean = false,
) : CopyableState {

    override fun clone(): CopyableState = copy()
}

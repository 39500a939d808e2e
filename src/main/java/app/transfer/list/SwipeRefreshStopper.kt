package app.transfer.list

import kotlinx.coroutines.CoroutineScope

class SwipeRefreshStopper(private val fragment: TransferListFragment) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Sets a view property, so call this on the main thread while binding exists.
        fragment.binding.swipeRefreshLayout.isRefreshing = false
    }
}

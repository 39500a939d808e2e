package app.transfer.list

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

class SwipeRefreshStopper(private val fragment: TransferListFragment) : suspend (CoroutineScope) -> Unit {
    /**
     * The form its Java callers build it in; the continuation is not kept.
     */
    constructor(fragment: TransferListFragment, completion: Continuation<*>?) : this(fragment)

    override suspend operator fun invoke(scope: CoroutineScope) {
        // Sets a view property, so call this on the main thread while binding exists.
        fragment.binding.swipeRefreshLayout.isRefreshing = false
    }
}

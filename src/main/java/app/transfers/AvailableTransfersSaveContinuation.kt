/*
 * Runs as a suspend function over the repository's snapshot and writes through its realm. The
 * completion argument is taken but never kept.
 */
package app.transfers

import elrovel.data.repository.AvailableTransferRepository
import kotlin.coroutines.Continuation
import model.AvailableTransfer

/**
 * Suspend body that replaces every stored AvailableTransfer row with the given list.
 */
class AvailableTransfersSaveContinuation(
    private val list: List<AvailableTransfer>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (AvailableTransferRepository.AvailableTransferSnapshot) -> Unit {

    override suspend fun invoke(scope: AvailableTransferRepository.AvailableTransferSnapshot) {
        // Deleting first drops rows missing from the new list, which insertOrUpdate alone would
        // leave in place. An empty list leaves the table empty.
        scope.realm.delete(AvailableTransfer::class.java)
        scope.realm.insertOrUpdate(list)
    }
}

/*
 * Callable suspend action passed to a repository write, holding the list it will store when
 * invoked with the write scope.
 */
package app.p2p

import model.InputP2P
import elrovel.data.repository.TransferIncomingP2PRepository

class P2pIncomingSaveCoroutine(
    private val itemList: List<InputP2P>
) : suspend (TransferIncomingP2PRepository.TransferIncomingP2PWriteScope) -> Unit {
    override suspend operator fun invoke(scope: TransferIncomingP2PRepository.TransferIncomingP2PWriteScope) {
        val realm = scope.realm

        // Replace all stored incoming P2P items with the fresh list
        realm.delete(InputP2P::class.java)
        // An empty list leaves no InputP2P objects stored, because the delete runs first.
        realm.insertOrUpdate(itemList)
    }
}

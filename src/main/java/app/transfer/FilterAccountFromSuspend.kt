/*
 * Reports whether any stored available transfer of type external_card_out belongs to the given
 * account, by querying Realm and scanning the results.
 */
package app.transfer

import account.Account
import model.AvailableTransfer
import elrovel.data.repository.AvailableTransferRepository
import io.realm.RealmQuery

// True when an "external_card_out" transfer is available for the given account.
suspend fun AvailableTransferRepository.AvailableTransferAccessor.filterAccountFromSuspend(
    account: Account
): Boolean {
    val db = realm
    val query = db.where(AvailableTransfer::class.java)
    query.equalTo("type", "external_card_out")
    // Stops at the first match; an empty result yields false.
    for (transfer in query.findAll()) {
        if (transfer.accountId() != null && transfer.accountId() == account.id)
            return true
    }
    return false
}

package app.transfer

import account.Account
import elrovel.data.model.AvailableTransfer
import elrovel.data.repository.AvailableTransferRepository
import io.realm.RealmQuery

// True when an "external_card_out" transfer is available for the given account.
suspend fun AvailableTransferRepository.AvailableTransferAccessor.filterAccountFromSuspend(
    account: Account
): Boolean {
    val db = realm
    db.i()
    val query = RealmQuery(db, AvailableTransfer::class.java)
    query.b("type", "external_card_out")
    for (transfer in query.c()) {
        // A null accountId never matches; the scan stops at the first match and returns false when
        // none match.
        if (transfer.accountId() != null && transfer.accountId() == account.id)
            return true
    }
    return false
}

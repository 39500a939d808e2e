/*
 * Returns a suspend predicate for one account. It reads cash-pickup AvailableTransfer records from
 * the accessor's Realm, drops records that are invalid or lack a wallet or currency, and tests the
 * remaining ones against that account.
 */
package app.evtatro

import account.Account
import account.CardAccount
import account.WalletAccount
import elrovel.data.repository.AvailableTransferRepository
import io.realm.RealmQuery
import io.realm.kotlin.isValid
import model.AvailableTransfer

// Tells whether the account's wallet has a valid "cash_pickup_gcc_out" transfer available
internal fun AccountFilterContinuation(
    account: Account
): suspend (AvailableTransferRepository.AvailableTransferAccessor) -> Boolean = { result ->
    val realm = result.realm
    val query = realm.where(AvailableTransfer::class.java)
    query.equalTo("type", "cash_pickup_gcc_out")
    query.findAll().filter { transfer ->
        transfer != null && transfer.isValid() && transfer.walletId != null && transfer.currency != null
    }.map {
        // A WalletAccount matches on its own walletId and a CardAccount on its wallet's walletId.
        // Any other account type, or an empty query result, gives false.
        it.walletId
    }.any {
        (account is WalletAccount && it == account.walletId) ||
            (account is CardAccount && it == account.wallet?.walletId)
    }
}

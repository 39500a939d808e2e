/*
 * Decides whether an account is allowed for outgoing webmoney transfers by matching its wallet id
 * against the account ids of stored transfer records of type webmoney_out.
 */
package app.transfer.webmoney

import account.Account
import account.CardAccount
import account.WalletAccount
import model.AvailableTransfer
import io.realm.kotlin.isValid
import elrovel.data.repository.AvailableTransferRepository

suspend fun AvailableTransferRepository.AvailableTransferAccessor.filterAccount(account: Account): Boolean {
    val validAccounts =
        realm.where(AvailableTransfer::class.java).equalTo("type", "webmoney_out").findAll().filterNotNull()
            .filter {
                // Records that are invalid or lack an account id or currency are dropped before
                // matching.
                it.isValid() && it.accountId != null && it.currency != null
            }.map {
                it.accountId
            }
    validAccounts.forEach {
        if (account is WalletAccount && account.walletId == it) {
            return true
        }
        // A card matches through its linked wallet's id, so a card without a wallet never matches.
        if (account is CardAccount && account.wallet?.walletId == it) {
            return true
        }
    }
    return false
}

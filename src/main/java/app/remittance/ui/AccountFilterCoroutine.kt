/*
 * Loads every AvailableTransfer of one type from the accessor's realm, keeps only usable entries,
 * and reports whether any of their wallet ids matches the given account.
 */
package app.remittance.ui

import account.Account
import account.CardAccount
import account.WalletAccount
import elrovel.data.repository.AvailableTransferRepository.AvailableTransferAccessor
import io.realm.kotlin.isValid
import model.AvailableTransfer

// True when the account (or the wallet behind a card) has a valid "cash_pickup_gcc_out" transfer.
suspend fun accountFilter(acceptor: AvailableTransferAccessor, account: Account): Boolean =
    acceptor
        .realm
        .where(AvailableTransfer::class.java)
        .equalTo("type", "cash_pickup_gcc_out")
        .findAll()
        .filter {
            // Skips null or invalidated Realm objects and entries with no wallet id or receive
            // configuration, so the ids mapped below are never null.
            it != null && it.isValid() &&
                it.wId != null &&
                it.receiveConfiguration != null
        }
        .map { it.wId }
        .any {
            // A card matches through its wallet's id, and !! throws if that wallet is null; any
            // other account type never matches.
            when (account) {
                is WalletAccount -> account.id == it
                is CardAccount -> account.wallet!!.id == it
                else -> false
            }
        }

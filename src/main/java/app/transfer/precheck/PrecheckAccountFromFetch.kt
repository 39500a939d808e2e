/*
 * Fetches the source account of a wallet-to-wallet transfer via findAccount, using accountFromID
 * as Long.
 */
package app.transfer.precheck

import elrovel.data.repository.AccountRepository

class PrecheckAccountFromFetch(private val input: TransferPrecheckWalletToWalletArgs) {
    suspend fun invoke(repository: AccountRepository.AccountLookup) =
        repository.findAccount(input.accountFromID.toLong())
}

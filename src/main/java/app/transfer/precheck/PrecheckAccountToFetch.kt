/*
 * Fetches the destination account of a wallet-to-wallet transfer via findAccount, using
 * accountToID.
 */
package app.transfer.precheck

import elrovel.data.repository.AccountRepository

class PrecheckAccountToFetch(private val input: TransferPrecheckWalletToWalletArgs) {
    suspend fun invoke(repository: AccountRepository.AccountLookup) =
        repository.findAccount(input.accountToID.toLong())
}

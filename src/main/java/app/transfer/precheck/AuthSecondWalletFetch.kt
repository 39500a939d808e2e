/*
 * Fetches the source account of a wallet-to-card transfer via findAccount, using accountFromID.
 */
package app.transfer.precheck

import elrovel.data.repository.AccountRepository

class AuthSecondWalletFetch(private val input: TransferPrecheckWalletToCardArgs) {
    suspend fun invoke(repository: AccountRepository.AccountLookup) =
        repository.findAccount(input.accountFromID.toLong())
}

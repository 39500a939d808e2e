/*
 * Fetches the destination account of a card-to-wallet transfer via findAccount, using accountToID.
 */
package app.transfer.precheck

import elrovel.data.repository.AccountRepository

class AuthFirstWalletFetch(private val input: TransferPrecheckCardToWalletArgs) {
    suspend fun invoke(repository: AccountRepository.AccountLookup) =
        repository.findAccount(input.accountToID.toLong())
}

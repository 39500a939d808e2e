/*
 * Fetches the destination card of a wallet-to-card transfer via findCard, using accountToID.
 */
package app.transfer.precheck

import elrovel.data.repository.AccountRepository

class AuthSecondCardFetch(private val input: TransferPrecheckWalletToCardArgs) {
    suspend fun invoke(repository: AccountRepository.AccountLookup) =
        repository.findCard(input.accountToID.toLong())
}

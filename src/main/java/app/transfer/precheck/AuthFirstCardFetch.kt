/*
 * Fetches the source card of a card-to-wallet transfer via findCard, using accountFromID.
 */
package app.transfer.precheck

import elrovel.data.repository.AccountRepository

class AuthFirstCardFetch(private val input: TransferPrecheckCardToWalletArgs) {
    suspend fun invoke(repository: AccountRepository.AccountLookup) =
        repository.findCard(input.accountFromID.toLong())
}

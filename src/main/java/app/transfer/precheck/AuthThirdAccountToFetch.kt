/*
 * Fetches the destination account of a wallet-to-wallet transfer via findAccount, using
 * accountToID as Long.
 */
package app.transfer.precheck

import elrovel.data.repository.AccountRepository

class AuthThirdAccountToFetch(private val input: TransferPrecheckWalletToWalletArgs) {
    suspend fun invoke(repository: AccountRepository.AccountLookup) =
        repository.findAccount(input.accountToID.toLong())
}

/*
 * Looks up one account via findAccount, using the input's accountID converted to Long.
 */
package app.transfer.precheck

import elrovel.data.repository.AccountRepository

class AuthFifthAccountFetch(private val input: TransferPrecheckOutgoingEvtaTroViaContactArgument) {
    suspend fun invoke(repository: AccountRepository.AccountLookup) =
        repository.findAccount(input.accountID.toLong())
}

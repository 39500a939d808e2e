/*
 * Resolves an account from the args' accountID, converted to Long, via AccountLookup.findAccount.
 * The create method leaves this instance untouched and returns a copy holding the repository, and
 * invoke(repository) uses that copy.
 */
package app.transfer.precheck

import elrovel.data.repository.AccountRepository.AccountLookup

class PrecheckAccountLoader5(
    private val args: TransferPrecheckOutgoingEvtaTroViaContactArgument) {

    lateinit var repository: AccountLookup

    fun create(repository: AccountLookup): PrecheckAccountLoader5 =
        PrecheckAccountLoader5(args).also {
            it.repository = repository
        }

    suspend operator fun invoke(repository: AccountLookup): AccountResult =
        create(repository).invoke()

    /**
     * The repository must already be set on this instance, or lateinit access throws
     * UninitializedPropertyAccessException.
     */
    suspend operator fun invoke(): AccountResult {
        return repository.findAccount(args.accountID.toLong())
    }
}

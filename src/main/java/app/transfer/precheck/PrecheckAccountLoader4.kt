/*
 * Loads an account by calling AccountLookup.findAccount with the args' accountID as a Long. The
 * create method builds a separate loader with the same args and the repository assigned, and
 * invoke(repository) runs create and then the lookup.
 */
package app.transfer.precheck

import elrovel.data.repository.AccountRepository.AccountLookup

class PrecheckAccountLoader4(
    private val args: TransferPrecheckOutgoingCardArgument) {

    lateinit var repository: AccountLookup

    fun create(repository: AccountLookup): PrecheckAccountLoader4 =
        PrecheckAccountLoader4(args).also {
            it.repository = repository
        }

    suspend operator fun invoke(repository: AccountLookup): AccountResult =
        create(repository).invoke()

    /**
     * Calling this before repository is set throws UninitializedPropertyAccessException from the
     * lateinit field.
     */
    suspend operator fun invoke(): AccountResult {
        return repository.findAccount(args.accountID.toLong())
    }
}

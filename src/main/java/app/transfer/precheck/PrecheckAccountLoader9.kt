/*
 * Retrieves an account through AccountLookup.findAccount, using the args' accountId converted to
 * Long. The create method returns a copy with the same args and the repository set, and
 * invoke(repository) combines create with invoke.
 */
package app.transfer.precheck

import elrovel.data.repository.AccountRepository.AccountLookup

class PrecheckAccountLoader9(
    private val args: TransferPrecheckArgumentOutgoingMobile) {

    lateinit var repository: AccountLookup

    fun create(repository: AccountLookup): PrecheckAccountLoader9 =
        PrecheckAccountLoader9(args).also {
            it.repository = repository
        }

    suspend operator fun invoke(repository: AccountLookup): AccountResult =
        create(repository).invoke()

    /**
     * Relies on repository already being set on this instance, otherwise lateinit access throws
     * UninitializedPropertyAccessException.
     */
    suspend operator fun invoke(): AccountResult {
        return repository.findAccount(args.accountId.toLong())
    }
}

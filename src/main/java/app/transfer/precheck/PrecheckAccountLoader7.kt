/*
 * Fetches an account via AccountLookup.findAccount using the args' accountId converted to Long.
 * The create method makes a new loader with these args and the repository set, and
 * invoke(repository) chains both steps.
 */
package app.transfer.precheck

import elrovel.data.repository.AccountRepository.AccountLookup

class PrecheckAccountLoader7(
    private val args: OutgoingEvtaTroViaPrivatBankArgs) {

    lateinit var repository: AccountLookup

    fun create(repository: AccountLookup): PrecheckAccountLoader7 =
        PrecheckAccountLoader7(args).also {
            it.repository = repository
        }

    suspend operator fun invoke(repository: AccountLookup): AccountResult =
        create(repository).invoke()

    /**
     * Works only after repository has been assigned, as create does, otherwise lateinit access
     * throws UninitializedPropertyAccessException.
     */
    suspend operator fun invoke(): AccountResult {
        return repository.findAccount(args.accountId.toLong())
    }
}

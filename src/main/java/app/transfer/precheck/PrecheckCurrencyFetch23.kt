/*
 * Finds a currency by the code held in the shared reference, read when invoke runs.
 */
package app.transfer.precheck

import elrovel.data.repository.CurrencyRepository
import kotlin.jvm.internal.Ref

class PrecheckCurrencyFetch23(private val input: Ref.ObjectRef<String>) {
    suspend fun invoke(repository: CurrencyRepository.CurrencyAccessor) =
        repository.findCurrency(input.element)
}

/*
 * Finds a currency by the shared ref's string, which is read when load runs, not when the loader
 * is built.
 */
package app.transfer.precheck

import elrovel.data.repository.CurrencyRepository
import kotlin.jvm.internal.Ref

class ToCurrencyLoader(private val currency: Ref.ObjectRef<String>) {
    suspend fun load(repository: CurrencyRepository.CurrencyAccessor) = repository.findCurrency(currency.element)
}

package app.money

import elrovel.data.repository.CurrencyRepository

/** Suspending lookup of a currency by its code through the repository accessor. */
class CurrencyLookupContinuation (private val currencyCode: String) {

  private lateinit var repository: CurrencyRepository.CurrencyAccessor

  /** Returns the currency stored under the code, if any. */
  suspend operator fun invoke(accessor: CurrencyRepository.CurrencyAccessor): CurrencyUnit? {

    // The accessor is stored in the field, so each call replaces the one from the previous call.
    repository = accessor

    // Null when nothing is stored under the code. The code is passed as given, without
    // uppercasing.
    return repository.findCurrency(currencyCode)
  }
}

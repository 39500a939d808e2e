/*
 * Lists the events the converter reducer receives from the view and from rate loading.
 */
package currencyconverter

import app.store.Event

internal sealed class CurrencyConverterEvent : Event {
    internal data class AmountFromChanged(val amount: String) : CurrencyConverterEvent()

    internal data class CurrencyFromChanged(val currency: String) : CurrencyConverterEvent()

    internal object Loading : CurrencyConverterEvent()
    internal object Finished : CurrencyConverterEvent()

    internal object Reset : CurrencyConverterEvent()

    /**
     * Maps string keys to pairs of strings; ResultDispatcher builds this event with currencyTo set
     * to "EUR".
     */
    internal data class ResponseRates(val currencyTo: String, val rates: Map<String, Pair<String, String>>) : CurrencyConverterEvent()
}

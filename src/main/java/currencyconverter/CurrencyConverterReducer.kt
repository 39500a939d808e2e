/*
 * Applies converter events to a CurrencyConverterState by changing the given state in place and
 * emitting it through the ResultSink. Amounts flow from the user's source amount through parseRate
 * into divideScaled and formatDecimal, which fill the converted fields. Currency changes and newly
 * received rates also round the source amount to the currency's ISO fraction digits. Reset emits
 * no state, only the Load effect, while Loading and Finished just move a counter.
 */
package currencyconverter

import app.store.CopyableState
import app.store.Event
import app.store.Reducer
import app.store.ResultSink
import app.utils.currency.SpacedNumberFormatter
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Currency

class CurrencyConverterReducer : Reducer {

    override fun init() {}

    override fun dispose() {}

    /**
     * One shared formatter both parses typed text and formats amounts.
     */
    private val converter = SpacedNumberFormatter()

    override fun reduce(
        eventTyped: Event,
        stateTyped: CopyableState,
        context: ResultSink
    ) {
        // Both casts are unchecked, so an event or state of another type throws
        // ClassCastException; events not matched below emit nothing.
        val event = eventTyped as CurrencyConverterEvent
        val state = stateTyped as CurrencyConverterState
        when {
            // обработка изменения суммы в валюте замещения
            event is CurrencyConverterEvent.AmountFromChanged -> {
                // Digits come from the source currency, e.g. 2 for USD, and 0 while no currency is
                // chosen.
                val fractionDigits = getFractionDigits(state.currencyFrom)
                val amountFromAsString = normalizeInput(
                    event.amount,
                    state.amountFromAsString,
                    fractionDigits
                )
                // Unchanged text ends the event without emitting, so repeated identical input
                // causes no new state.
                if (amountFromAsString == state.amountFromAsString)
                    return
                val amountFrom = converter.parseAmount(amountFromAsString, fractionDigits)
                // The converted amount is recomputed only when the parsed value differs; the inner
                // fractionDigits shadows the outer one and belongs to the target currency.
                if (amountFrom != state.amountFrom) {
                    val fractionDigits = getFractionDigits(state.currencyTo)
                    val amountTo = divideScaled(
                        amountFrom,
                        fractionDigits,
                        parseRate(state.currencyFrom, state.rates)
                    )
                    val amountToAsString = formatDecimal(amountTo, fractionDigits)
                    state.amountTo = amountTo
                    state.amountToFractionDigits = fractionDigits
                    state.amountToAsString = amountToAsString
                }
                // The source fields are stored even when the converted amount was left unchanged.
                state.amountFrom = amountFrom
                state.amountFromFractionDigits = fractionDigits
                state.amountFromAsString = amountFromAsString
                context.emitState(state)
            }

            // обработка выбора валюты замещения
            event is CurrencyConverterEvent.CurrencyFromChanged -> {
                // Reselecting the current currency emits nothing.
                if (event.currency == state.currencyFrom)
                    return
                // Falls back to the current source currency if the selection is empty or not a
                // rate key.
                val currencyFrom = resolveCurrencyKey(event.currency, state.currencyFrom, state.rates)
                val adjustedFractionDigits = getFractionDigits(currencyFrom)
                // The stored amount is rounded to the new currency's digits with banker's
                // rounding, e.g. 10.5 switched to a zero-digit currency becomes 10, and 11.5
                // becomes 12.
                val adjustedAmountFrom = state.amountFrom?.setScale(
                    adjustedFractionDigits,
                    RoundingMode.HALF_EVEN
                )
                val adjustedAmountFromAsString = normalizeInput(
                    adjustedAmountFrom?.toPlainString(),
                    state.amountFromAsString,
                    adjustedFractionDigits
                )
                val amountToFractionDigits = getFractionDigits(state.currencyTo)
                val rate = parseRate(currencyFrom, state.rates)
                // Rate and markup are the first and second strings of the rate pair for the new
                // currency.
                val markup = parseInverseRate(currencyFrom, state.rates)
                val amountTo = divideScaled(adjustedAmountFrom, amountToFractionDigits, rate)
                val amountToAsString = formatDecimal(amountTo, amountToFractionDigits)
                state.amountFrom = adjustedAmountFrom
                state.amountFromFractionDigits = adjustedFractionDigits
                state.amountFromAsString = adjustedAmountFromAsString
                state.amountTo = amountTo
                state.amountToFractionDigits = amountToFractionDigits
                state.amountToAsString = amountToAsString
                state.currencyFrom = currencyFrom
                state.markup = markup
                state.rate = rate
                context.emitState(state)
            }

            // загрузка начата
            event is CurrencyConverterEvent.Loading -> {
                // A counter rather than a flag, so overlapping loads keep the indicator on until
                // each has finished.
                ++state.loading
                context.emitState(state)
            }

            // загрузка завершена
            event is CurrencyConverterEvent.Finished -> {
                --state.loading
                context.emitState(state)
            }

            // запрос доступных валют и курсов
            event is CurrencyConverterEvent.Reset -> {
                // No state change; the effect asks for rates to be loaded.
                context.emitEffect(CurrencyConverterEffect.Load)
            }

            // получили список доступных валют и курсы
            event is CurrencyConverterEvent.ResponseRates -> {
                val rates = event.rates
                // With no selection passed, keeps the current source currency if the new rates
                // still contain it, or takes the first key in the map's iteration order when none
                // is chosen yet; a current currency absent from the new rates gives null.
                val currencyFrom = resolveCurrencyKey(null, state.currencyFrom, rates)
                val adjustedFractionDigits = getFractionDigits(currencyFrom)
                val adjustedAmountFrom = state.amountFrom?.setScale(
                    adjustedFractionDigits,
                    RoundingMode.HALF_EVEN
                )
                val adjustedAmountFromAsString = normalizeInput(
                    adjustedAmountFrom?.toPlainString(),
                    state.amountFromAsString,
                    adjustedFractionDigits
                )
                // The target currency comes from the response, and the new rates replace the old
                // map entirely.
                val currencyTo = event.currencyTo
                val amountToFractionDigits = getFractionDigits(currencyTo)
                val rate = parseRate(currencyFrom, rates)
                val markup = parseInverseRate(currencyFrom, rates)
                val amountTo = divideScaled(adjustedAmountFrom, amountToFractionDigits, rate)
                val amountToAsString = formatDecimal(amountTo, amountToFractionDigits)
                state.amountFrom = adjustedAmountFrom
                state.amountFromFractionDigits = adjustedFractionDigits
                state.amountFromAsString = adjustedAmountFromAsString
                state.amountTo = amountTo
                state.amountToFractionDigits = amountToFractionDigits
                state.amountToAsString = amountToAsString
                state.currencyFrom = currencyFrom
                state.currencyTo = currencyTo
                state.markup = markup
                state.rate = rate
                state.rates = rates
                context.emitState(state)
            }
        }
    }

    private fun normalizeInput(
        text: String?,
        fallback: String?,
        amountFractionDigits: Int
    ): String {
        return converter.formatWithFallback(text, amountFractionDigits, fallback)
    }

    /**
     * Divides the amount by the rate to two decimals with banker's rounding, then rescales to the
     * target digits, e.g. 100 / 3 gives 33.33, which becomes 33 for zero digits and 33.330 for
     * three. A null amount or rate, or a failure such as a zero rate, gives null.
     */
    private fun divideScaled(
        amount: BigDecimal?,
        scale: Int,
        rate: BigDecimal?
    ): BigDecimal? {
        if (amount == null)
            return null
        val rate = rate ?: return null
        try {
            return amount.divide(
                rate,
                2,
                RoundingMode.HALF_EVEN
            ).setScale(
                scale,
                RoundingMode.HALF_EVEN
            )
        } catch (exception: Exception) {
            return null
        }
    }

    /**
     * A null amount formats as an empty string, so the converted text is blank when no conversion
     * is possible.
     */
    private fun formatDecimal(amount: BigDecimal?, amountFractionDigits: Int): String {
        if (amount == null)
            return ""
        return converter.formatBigDecimal(amount, amountFractionDigits)
    }

    private fun resolveCurrencyKey(
        primary: String?,
        fallback: String?,
        rates: Map<String, Pair<String, String>>
    ): String? {
        // Returns primary when it is non-empty and a rate key; otherwise the first key if fallback
        // is null or empty, or fallback only if it is still a key, else null.
        return primary?.takeIf { it.isNotEmpty() && rates.keys.contains(it) }
            ?: if (fallback.isNullOrEmpty()) rates.keys.elementAtOrNull(0) else
                fallback.takeIf { rates.keys.contains(it) }
    }

    /**
     * Empty codes count as zero digits, as do codes that Currency.getInstance rejects with
     * IllegalArgumentException.
     */
    private fun getFractionDigits(currency: String?): Int {
        if (currency.isNullOrEmpty())
            return 0
        return try {
            Currency.getInstance(currency)?.defaultFractionDigits ?: 0
        } catch (exception: NullPointerException) {
            0
        } catch (exception: IllegalArgumentException) {
            0
        }
    }

    /**
     * Reads the second string of the pair as a BigDecimal; a malformed number gives null instead
     * of an exception.
     */
    private fun parseInverseRate(
        currency: String?,
        rates: Map<String, Pair<String, String>>
    ): BigDecimal? {
        if (currency.isNullOrEmpty())
            return null
        return try {
            BigDecimal(rates.get(currency)?.second)
        } catch (exception: NumberFormatException) {
            null
        }
    }

    /**
     * Same as parseInverseRate but for the first string, the rate that amounts are divided by.
     */
    private fun parseRate(
        currency: String?,
        rates: Map<String, Pair<String, String>>
    ): BigDecimal? {
        if (currency.isNullOrEmpty())
            return null
        return try {
            BigDecimal(rates.get(currency)?.first)
        } catch (exception: NumberFormatException) {
            null
        }
    }

}

/*
 * Converts a wire amount into Money, resolving the currency string through the shared currency
 * repository.
 */
@file:JvmName("CurrencyAmountHttpKt")

package app.currency

import app.money.CurrencyUnit
import app.money.Money
import app.services.ServiceLocator
import java.math.BigDecimal

fun CurrencyAmountHttp.toCurrencyAmount(): Money {

    // Whitespace (e.g. thousands separators) is stripped before parsing
    val pure = value.filterNot { it.isWhitespace() }
    // Throws NumberFormatException on non-decimal text; " 1 000.50" becomes 1000.50.
    val bigDecimal = BigDecimal(pure)
    val unit = ServiceLocator.currencyRepository!!.readBlocking {
        findCurrency(currency)
    }!! as CurrencyUnit

    return Money(bigDecimal, unit)
}

/*
 * Turns a wire rate into an ExchangeRate that pairs one unit of the source currency with the
 * parsed value in the target currency; both currencies are looked up with blocking reads of the
 * shared repository.
 */
@file:JvmName("CurrencyRateHttpKt")
package app.currency

import app.money.CurrencyUnit
import app.money.ExchangeRate
import app.money.Money
import app.services.ServiceLocator
import java.math.BigDecimal

fun CurrencyRateHttp.toCurrencyRate(): ExchangeRate {
    // One unit of the source currency
    val unit1Value = BigDecimal.ONE
    val unit1Currency = ServiceLocator.currencyRepository!!.readBlocking {
        findCurrency(fromCurrency)
    }!! as CurrencyUnit

    val unit1 = Money(unit1Value, unit1Currency)

    val pure = value.filterNot { it.isWhitespace() }
    // A value of "1 234.5" parses to 1234.5, so 1 from-unit equals 1234.5 to-units.
    val unit2Value = BigDecimal(pure)
    val unit2Currency = ServiceLocator.currencyRepository!!.readBlocking {
        findCurrency(toCurrency)
    }!! as CurrencyUnit

    val unit2 = Money(unit2Value, unit2Currency)

    return ExchangeRate(unit1, unit2)

}

/*
 * Holds a BigDecimal amount with its CurrencyUnit, formats it with the unit's precision and code,
 * and compares by both fields.
 */
package app.money

import java.math.BigDecimal
import java.text.DecimalFormat
import java.util.Locale

class Money(amount: BigDecimal, unit: CurrencyUnit) {

  fun format(showPlusPlace: Boolean): String {

    val result = StringBuilder()

    if (showPlusPlace && amount.signum() == 1) {
      result.append("+ ")
    }

    // Uses US symbols with a space as grouping separator and fixed fraction digits, with extra
    // digits rounded half-even. Amount 1234.5 with count 2 and name EUR gives "1 234.50 EUR", or
    // "+ 1 234.50 EUR" when showPlusPlace is true.
    val f = DecimalFormat.getNumberInstance(Locale.US) as DecimalFormat
    val precision = currency.count

    f.decimalFormatSymbols = f.decimalFormatSymbols.apply { groupingSeparator = ' ' }

    f.isDecimalSeparatorAlwaysShown = false
    f.isGroupingUsed = true
    f.minimumFractionDigits = precision
    f.maximumFractionDigits = precision
    result.append(f.format(amount))

    val currencyName = currency.name
    if (!currencyName.isNullOrEmpty()) {
      result.append(' ').append(currencyName)
    }

    return result.toString()
  }

  override fun equals(other: Any?): Boolean {

    if (this === other)
      return true

    // BigDecimal's equals also compares scale, so 1.0 and 1.00 are unequal here, which matches
    // hashCode using amount.hashCode().
    if (other !is Money
      || amount != other.amount
      || currency != other.currency)
      return false

    return true
  }

  override fun hashCode(): Int {

    var result = amount.hashCode()

    result = 31 * result + currency.hashCode()

    return result
  }

  override fun toString(): String {

    return format(false)
  }

  var amount: BigDecimal

  var currency: CurrencyUnit

  init {

    this.amount = amount
    currency = unit
  }
}

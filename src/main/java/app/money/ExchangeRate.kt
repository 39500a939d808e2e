/*
 * Pairs a source and a target Money and prints them as "source = target".
 */
package app.money

import java.math.BigDecimal

class ExchangeRate(source: Money, target: Money) {

  fun formatRate(): String? {

    // Uses compareTo, so scale is ignored and 1.00 counts as one; a 1 to 1 rate, or a zero on
    // either side, gives null.
    return if (source.amount.compareTo(BigDecimal.ONE) == 0 &&
      target.amount.compareTo(BigDecimal.ONE) == 0) null
    else if (source.amount.compareTo(BigDecimal.ZERO) == 0 ||
      target.amount.compareTo(BigDecimal.ZERO) == 0) null
    else toString()
  }

  override fun toString(): String {

    return source.toString() + " = " + target.toString()
  }

  var source: Money

  var target: Money

  init {

    this.source = source
    this.target = target
  }
}

package app.math

import java.math.BigDecimal

/**
 * Parses amount text from a quote; text that is not a number gives null.
 */
object BigDecimals {
    @JvmStatic
    fun parse(value: String?): BigDecimal? = value?.toBigDecimalOrNull()
}

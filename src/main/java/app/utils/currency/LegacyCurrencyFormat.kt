/*
 * Formats amount strings for display with a space as the thousands separator, U+2212 as the minus
 * sign and an optional plus sign. formatWithCurrency looks up how many digits the currency uses.
 * formatSafe parses the string to BigDecimal, and formatDecimal builds a new DecimalFormat on each
 * call. Null or empty input gives an empty string, and any parse or format failure returns the
 * input unchanged.
 */
package app.utils.currency

import app.services.ServiceLocator
import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * Форматирование денежных сумм.
 */
object LegacyCurrencyFormat {

    fun formatSafe(amount: String?, scale: Int, isNeedToAddPositivePrefix: Boolean): String {
        if (amount.isNullOrEmpty()) return ""
        return try {
            formatDecimal(amount.toBigDecimal(), scale, isNeedToAddPositivePrefix).ifEmpty { amount }
        } catch (e: Exception) {
            amount
        }
    }

    fun formatWithCurrency(
        amount: String?,
        symbol: String?,
        addCurrencySymbol: Boolean,
        isNeedToAddPositivePrefix: Boolean,
    ): String {
        // Uses the digit count of the currency found for symbol, or 8 digits when the lookup
        // yields null; this throws if currencyRepository is unset.
        val digitsAfterDot =
            ServiceLocator.currencyRepository!!.readBlocking { findCurrency(symbol) }?.count ?: 8
        val formatted = formatSafe(amount, digitsAfterDot, isNeedToAddPositivePrefix)
        return if (addCurrencySymbol) "$formatted $symbol" else formatted
    }

    /**
     * Формирует строку с количеством знаков после запятой
     */
    fun formatDecimal(
        bigDecimal: BigDecimal,
        fractionDigits: Int,
        isNeedToAddPositivePrefix: Boolean,
    ): String = try {
        val formatter = DecimalFormat.getNumberInstance(Locale.US) as DecimalFormat
        // Trailing zeros are kept only for 2 or 3 digit scales and only when the value has a real
        // fraction: at 2 digits 12.5 prints "12.50" and 12.00 prints "12", while at 8 digits 12.50
        // prints "12.5".
        formatter.minimumFractionDigits =
            if ((fractionDigits == 3 || fractionDigits == 2) && bigDecimal.stripTrailingZeros().scale() > 0) fractionDigits
            else 0
        formatter.maximumFractionDigits = fractionDigits
        formatter.groupingSize = 3
        formatter.isGroupingUsed = true
        formatter.negativePrefix = "\u2212"
        // Zero never gets the plus sign, so it prints "0" rather than "+0".
        if (isNeedToAddPositivePrefix && bigDecimal.compareTo(BigDecimal.ZERO) != 0) {
            formatter.positivePrefix = "+"
        }
        // New DecimalFormatSymbols take the default locale, so the decimal separator follows the
        // device while grouping is always a space.
        formatter.decimalFormatSymbols = DecimalFormatSymbols().apply {
            groupingSeparator = ' '
        }
        formatter.format(bigDecimal)
    } catch (e: Exception) {
        ""
    }
}

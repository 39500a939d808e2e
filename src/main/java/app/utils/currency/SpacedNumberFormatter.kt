/*
 * Converts between amounts typed with space thousands separators and BigDecimal, using one
 * DecimalFormat held by each instance. Each method sets the symbols, grouping and fraction
 * settings it relies on before using that format, so results do not depend on an earlier call.
 * Parsing strips spaces, maps the format's locale symbols to '.', '-' and '0', and rejects
 * negative input. parseAmount returns null for bad input, and formatWithFallback returns the
 * caller's fallback.
 */
package app.utils.currency

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.Locale

/**
 * Для форматирования чисел c пробелами
 */
class SpacedNumberFormatter {
    private val decimalFormat = DecimalFormat.getNumberInstance(Locale.US) as DecimalFormat

    /** Разбирает пользовательский ввод суммы (с пробелами) в [BigDecimal]. */
    fun parseAmount(amount: String?, digitsLimit: Int): BigDecimal? {

        if (amount.isNullOrEmpty()) return null

        val symbols = decimalFormat.decimalFormatSymbols.apply {
            groupingSeparator = ' '
        }
        decimalFormat.decimalFormatSymbols = symbols
        decimalFormat.isDecimalSeparatorAlwaysShown = false
        decimalFormat.isGroupingUsed = true

        // With this US-based format the symbol replacements match '.', '-' and '0' themselves, so
        // only spaces are really removed; a comma, as in "1,5", makes parsing fail.
        val normalized = amount
            .replace(" ", "")
            .replace(symbols.decimalSeparator.toString(), ".")
            .replace(symbols.groupingSeparator.toString(), "")
            .replace(symbols.minusSign.toString(), "-")
            .replace(symbols.monetaryDecimalSeparator.toString(), ".")
            .replace(symbols.zeroDigit, '0')

        return try {
            // Values are rounded half-even to digitsLimit: at 2 digits "1.235" gives 1.24 and
            // "1.225" gives 1.22.
            if (normalized.startsWith('-')) null
            else normalized.toBigDecimal().setScale(digitsLimit, RoundingMode.HALF_EVEN)
        } catch (e: NumberFormatException) {
            null
        }
    }

    /** Форматирует BigDecimal в строку с принятыми параметрами (строго). */
    fun formatBigDecimal(amount: BigDecimal?, digitsLimit: Int): String {
        // Unlike formatWithFallback, this always prints exactly digitsLimit decimals: 1234.5 at 2
        // gives "1 234.50".
        if (amount == null) return ""

        val symbols = decimalFormat.decimalFormatSymbols.apply {
            groupingSeparator = ' '
        }
        decimalFormat.decimalFormatSymbols = symbols
        decimalFormat.isDecimalSeparatorAlwaysShown = false
        decimalFormat.isGroupingUsed = true
        decimalFormat.minimumFractionDigits = digitsLimit
        decimalFormat.maximumFractionDigits = digitsLimit

        return decimalFormat.format(amount)
    }

    fun formatWithFallback(amount: String?, digitsLimit: Int, fallback: String?): String {
        if (amount.isNullOrEmpty()) return ""

        val symbols = decimalFormat.decimalFormatSymbols.apply {
            groupingSeparator = ' ' // использование пробела как разделитель тысяч
        }
        decimalFormat.decimalFormatSymbols = symbols
        decimalFormat.isGroupingUsed = true

        // нормализация строки (убираем пробелы и приводим к .)
        val normalized = amount
            .replace(" ", "")
            .replace(symbols.decimalSeparator.toString(), ".")
            .replace(symbols.groupingSeparator.toString(), "")
            .replace(symbols.minusSign.toString(), "-")
            .replace(symbols.monetaryDecimalSeparator.toString(), ".")
            .replace(symbols.zeroDigit, '0')

        // парсим в BigDecimal
        val decimal = try {
            // Returning from inside try leaves the whole method, so negative input yields the
            // fallback as is.
            if (normalized.startsWith('-')) return fallback.orEmpty()
            normalized.toBigDecimal()
                .setScale(digitsLimit, RoundingMode.HALF_EVEN)
        } catch (e: NumberFormatException) {
            // Text such as "1..2" or "1,5" cannot be parsed and yields the fallback.
            return fallback.orEmpty()
        }

        // This keeps a trailing dot while the user types: "12." at 2 digits formats as "12.", but
        // at 0 digits it becomes "12".
        decimalFormat.isDecimalSeparatorAlwaysShown = digitsLimit > 0 && normalized.contains('.')
        decimalFormat.maximumFractionDigits = digitsLimit

        // количество цифр после последней десятичной точки
        val dotIndex = normalized.indexOfLast { it == '.' }
        // Every digit after the last dot is counted. With a limit of 2, "1.0" stays "1.0" and
        // "1.00" stays "1.00" instead of collapsing to "1".
        val significantFractionDigits =
            if (dotIndex != -1) normalized.substring(dotIndex).count { it.isDigit() } else 0
        // Typed digits beyond the limit do not raise the minimum: "1.239" at 2 rounds to 1.24 and
        // prints "1.24", and ".5" prints "0.5".
        decimalFormat.minimumFractionDigits = minOf(digitsLimit, significantFractionDigits)

        return decimalFormat.format(decimal)
    }
}

/*
 * Formats an amount field as the user types. Each edit goes through SpacedNumberFormatter, the
 * result is written back into the field when it differs, and the edit is then reported through
 * onChanged. The watcher remembers the last text it produced and the fraction digit count it used,
 * so it can tell real edits from its own rewrite.
 */
package app.utils.currency

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import java.text.DecimalFormat
import java.util.Locale

class AmountTextWatcher(
    editText: EditText,
    var fractionDigits: Int,
    private val onChanged: (Editable) -> Unit
) : TextWatcher {

    // Формирует сумму, понимает пробелы как разделитель тысяч
    private val formatter = SpacedNumberFormatter()
    private val separatedFormatter =
        (DecimalFormat.getNumberInstance(Locale.US) as DecimalFormat).apply {
            minimumFractionDigits = 0 // Don't show trailing zeros
        }

    private var previousText: String = editText.text.toString()
    private var previousFractionDigits: Int = fractionDigits

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable) {
        val changedFromPrevious = s.toString() != previousText
        val digitsChanged = fractionDigits != previousFractionDigits
        // Changing fractionDigits does not fire the watcher by itself; the next edit reformats
        // even if the text is unchanged.
        if (!changedFromPrevious && !digitsChanged) return

        // Clearing the field is reported without formatting, and the remembered text becomes
        // empty.
        if (s.isEmpty() && changedFromPrevious) {
            previousText = ""
            previousFractionDigits = fractionDigits
            onChanged(s)
            return
        }

        // Negative or unparseable input returns previousText, so the field reverts to the last
        // accepted value; "1234" with 2 digits becomes "1 234".
        val formatted = formatter.formatWithFallback(s.toString(), fractionDigits, previousText)
        // This is set before replace because replace calls afterTextChanged again, and that nested
        // call must see no change and return.
        previousText = formatted
        previousFractionDigits = fractionDigits
        if (formatted != s.toString()) {
            s.replace(0, s.length, formatted)
            previousText = s.toString()
        }
        onChanged(s)
    }
}

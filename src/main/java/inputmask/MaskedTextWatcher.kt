/*
 * Formats an EditText's text through input masks as the user types and when the field gains focus.
 * onTextChanged builds a CaretString from the edit and picks the best-scoring mask among the main
 * mask and altMasks. It stores the formatted text and caret in text and cursorPosition, then
 * notifies the listener. afterTextChanged writes that stored text into the Editable while the
 * watcher is detached. onFocusChange does the same format-and-notify on gaining focus but sets the
 * field directly. Formatters are shared through MaskFormatter.cache, keyed by mask string.
 */
package inputmask

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import com.redmadrobot.inputmask.helper.AffinityCalculationStrategy
import input.caret.CaretString
import input.caret.Notation
import input.mask.MaskFormatter
import java.lang.ref.WeakReference

/**
 * Holds the field only through a weak reference, so every field access is null-safe and is skipped
 * once the view is gone.
 */
class MaskedTextWatcher(
        var mask: String,
        field: EditText,
        var listener: MaskChangeListener?
) : TextWatcher, View.OnFocusChangeListener {
    interface MaskChangeListener {
        fun onMaskChanged(complete: Boolean, extractedValue: String, formattedValue: String)
    }

    data class MaskAffinity(val mask: MaskFormatter, val affinity: Int)

    /**
     * Orders by descending affinity, so sorting puts the best match first.
     */
    class AffinityComparator : Comparator<MaskAffinity> {
        override fun compare(lhs: MaskAffinity, rhs: MaskAffinity): Int {
            return rhs.affinity.compareTo(lhs.affinity)
        }
    }

    /**
     * Caret position from the last format, applied to the field in afterTextChanged.
     */
    var cursorPosition: Int = 0

    /**
     * Альтернативные варианты масок.
     * Если массив пуст - используется основная маска.
     * Если не пуст - то для каждого ввода в него будет применяться маска с лучшим
     * коэффициентом [affinity] или основная, если альтернативные маски хуже.
     */
    var altMasks: List<String> = emptyList()

    /**
     * Пользовательские нотации
     */
    var customNotations: List<Notation> = emptyList()

    /**
     * Тип автодополнения маски
     * @see AffinityCalculationStrategy
     */
    var autocompletionType: AffinityCalculationStrategy = AffinityCalculationStrategy.WHOLE_STRING

    /**
     * Признак автодополнения при вводе и при получении фокуса
     */
    var autocompletes: Boolean = true

    /**
     * Слабая ссылка на EditText
     */
    val fieldRef: WeakReference<EditText> = WeakReference(field)

    /**
     * Formatted text from the last onTextChanged or focus gain. afterTextChanged copies it
     * verbatim into the field.
     */
    var text = ""


    /**
     * Расчитывает коэффициент соответствия [mask] и [value]
     * по порядковому номеру [autocompletionType].
     *
     * @return Коэфициент соответствия.
     */
    fun affinity(mask: MaskFormatter, value: CaretString): Int {
        // Branches on the strategy's ordinal. Branch 0 takes the formatter's own affinity. Branch
        // 1 counts the common leading characters of the formatted and raw text; for example "+7 ("
        // against "+7 9" gives 3. Branches 2 and 3 measure how far the text or the extracted value
        // falls short of the mask's capacity, as a non-positive number, or give Int.MIN_VALUE when
        // it exceeds that capacity.
        return when (autocompletionType.ordinal) {
            0 -> mask.apply(value).affinity
            1 -> {
                val maskText = mask.apply(value).formattedText.text
                val valueText = value.text
                val prefix: String = if (maskText.isNotEmpty() && valueText.isNotEmpty()) {
                    val maxIndex = Math.min(maskText.length, valueText.length)
                    var i = 0
                    while (i < maxIndex && maskText[i] == valueText[i]) {
                        i++
                    }
                    maskText.substring(0, i)
                } else ""
                prefix.length
            }
            2 -> {
                // For example, 8 characters against a capacity of 10 give -2 and an exact fit
                // gives 0. 11 characters give Int.MIN_VALUE, which ranks below any mask they fit.
                if (value.text.length > mask.totalTextLength())
                    Int.MIN_VALUE
                else
                    value.text.length - mask.totalTextLength()
            }
            3 -> {
                val extractedLength = mask.apply(value).extractedValue.length
                if (extractedLength > mask.totalValueLength())
                    Int.MIN_VALUE
                else
                    extractedLength - mask.totalValueLength()
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * Возвращает текущую маску
     */
    fun currentNotation(): MaskFormatter {
        return notationFor(mask, customNotations)
    }

    /**
     * Возвращает форматтер для конкретной [mask] с учетом [customNotations].
     */
    fun notationFor(mask: String, customNotations: List<Notation>): MaskFormatter {
        // The cache key is the mask string alone, so a formatter already cached for that mask is
        // reused whatever notations are passed now.
        return MaskFormatter.cache.getOrPut(mask, { MaskFormatter(mask, customNotations) })
    }

    /**
     * Возвращает лучшую маску для текущего значения.
     */
    fun bestMask(value: CaretString): MaskFormatter {
        if (altMasks.isEmpty()) {
            return currentNotation()
        }

        // The main mask is scored the same way as the alternatives so it can be placed among them.
        val basicAffinity = affinity(currentNotation(), value)
        var affinities = altMasks.map {
            val mask = notationFor(it, customNotations)
            MaskAffinity(mask, affinity(mask, value))
        }
        if (affinities.count() > 1) {
            affinities = affinities.sortedWith(AffinityComparator())
        }
        // Finds the first alternative whose score the main mask at least ties, so the main mask
        // wins ties. If it ties or beats none, it goes last. For example, alternative scores [5,
        // 3] with main 3 give [5, main, 3], so the first alternative is returned.
        val index = affinities.indexOfFirst {
            basicAffinity >= it.affinity
        }

        val sortedAffinities = affinities.toMutableList()
        if (index >= 0) {
            sortedAffinities.add(index, MaskAffinity(currentNotation(), basicAffinity))
        } else {
            sortedAffinities.add(MaskAffinity(currentNotation(), basicAffinity))
        }

        return sortedAffinities.first().mask
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (autocompletes) {
            if (hasFocus) {
                // An empty field gives "", otherwise its current text. The caret starts at the end
                // of the text.
                val txt = if (fieldRef.get()?.text!!.isEmpty()) "" else fieldRef.get()?.text.toString()
                val caretString = CaretString(txt, txt.length, CaretString.CaretGravity.Forward(autocompletes))
                val formatted = bestMask(caretString).apply(caretString)
                this.text = formatted.formattedText.text.toString()
                cursorPosition = formatted.formattedText.caretPosition
                // Writes the field directly. setText also dispatches to any attached text
                // watchers.
                fieldRef.get()?.setText(this.text)
                fieldRef.get()?.setSelection(formatted.formattedText.caretPosition)
                listener?.onMaskChanged(
                        formatted.complete,
                        formatted.extractedValue,
                        this.text)
            }
        }

    }

    override fun afterTextChanged(editable: Editable?) {
        // Detached before the replace, since editing the Editable would call this watcher again.
        // It is reattached only after the caret is placed.
        fieldRef.get()?.removeTextChangedListener(this)
        if (editable != null) {
            editable.replace(0, editable.length, this.text)
        }
        fieldRef.get()?.setSelection(cursorPosition)
        fieldRef.get()?.addTextChangedListener(this)
    }

    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(text: CharSequence, position: Int, before: Int, count: Int) {
        // A deletion is an edit that removed characters and inserted none; for example a backspace
        // gives before 1 and count 0.
        val isInputDelete = before > 0 && count == 0
        /** ВАЖНОЕ!!    флаг autocomplete по умолчанию true */
        val autocomplete = if (isInputDelete) false else autocompletes
        // Deletions use backward gravity with autocompletion off and keep the caret where the
        // removal started. Insertions put the caret after the typed text; for example typing 2
        // characters at position 3 gives 5.
        val cursorGravity = if (isInputDelete) CaretString.CaretGravity.Backward(false)
        else CaretString.CaretGravity.Forward(autocomplete)
        val caretPosition = if (isInputDelete) position else position + count
        val caretString = CaretString(text.toString(),
                caretPosition, cursorGravity)
        val formatted = bestMask(caretString).apply(caretString)
        this.text = formatted.formattedText.text
        cursorPosition = formatted.formattedText.caretPosition
        listener?.onMaskChanged(
                formatted.complete,
                formatted.extractedValue,
                this.text
        )
    }
}

package app.watcher

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import app.mask.TextChangeListener

/**
 * A text watcher that rewrites its text view's text into [format]'s form as it is typed, keeps the
 * caret at the end of what was typed, and then tells [listener].
 */
abstract class CardFormatWatcher : TextWatcher {

    var listener: TextChangeListener? = null
    var textView: TextView? = null
    val isAttached: Boolean get() = textView != null

    private var oldValue: String? = null
    private var formatting = false

    abstract fun format(text: String): String

    fun attachTo(textView: TextView) {
        this.textView?.removeTextChangedListener(this)
        this.textView = textView
        textView.addTextChangedListener(this)
        afterTextChanged(textView.editableText)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        if (!formatting) oldValue = s?.toString()
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        if (formatting || s == null) return
        val newValue = s.toString()
        if (listener?.beforeFormatting(oldValue, newValue) == true) return
        val formatted = format(newValue)
        if (formatted != newValue) {
            formatting = true
            s.replace(0, s.length, formatted)
            formatting = false
        }
        listener?.onTextFormatted(this, formatted)
    }
}

package ui

import android.view.View
import app.callback.Callback

/** A tap on a row of a picker: hands the row's value to the callback. */
class SelectionClickListener(
    private val callback: Callback<String>,
    private val value: String
) : View.OnClickListener {
    override fun onClick(v: View) {
        callback.accept(value)
    }
}

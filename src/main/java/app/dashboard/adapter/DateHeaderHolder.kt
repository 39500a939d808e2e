/*
 * Shows a date header row. The view must be an AppCompatTextView, and it serves as both texts of
 * the TwoTextBinding.
 */
package app.dashboard.adapter

import app.recycler.BaseViewHolder
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.binding2.TwoTextBinding
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DateHeaderHolder(view: View) : BaseViewHolder(view) {

    val binding: TwoTextBinding = (view as AppCompatTextView).run {
        TwoTextBinding(this, this)
    }

    override fun bind(item: Any?) {
        // Formatted as two-digit day, abbreviated month and four-digit year in the device locale.
        val date = item as Date

        (binding.firstText as AppCompatTextView).text = SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(date)
    }
}

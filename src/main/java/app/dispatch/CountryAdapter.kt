/*
 * Shows each country name as a MaterialButton in a RecyclerView. Each bind sets the button text
 * and, when a selection callback is present, a listener that passes that country to it. Setting
 * countries does not notify the adapter, so callers must call notifyDataSetChanged afterwards.
 */
package app.dispatch

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.callback.Callback
import com.elrovel.R
import com.google.android.material.button.MaterialButton
import ui.SelectionClickListener

class CountryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
  var countries: List<String> = mutableListOf()
  var selectionCallback: Callback<String>? = null

  override fun onBindViewHolder(
    holder: RecyclerView.ViewHolder,
    position: Int
  ) {
    // The cast holds only because onCreateViewHolder builds nothing but CountryViewHolder.
    val holder = (holder as CountryViewHolder)
    val country = countries[position]
    val callback = selectionCallback
    (holder.itemView as MaterialButton).apply {
      text = country
      callback?.let { c -> setOnClickListener(SelectionClickListener(c, country)) }
    }
  }

  override fun onCreateViewHolder(
    parent: ViewGroup,
    viewType: Int
  ) = CountryViewHolder(
    LayoutInflater.from(parent.context)
      .inflate(R.layout.country_picker__item, parent, false)
  )

  override fun getItemCount() = countries.size
}

/*
 * Holds one inflated country item view, with no fields or binding logic.
 */
package app.dispatch

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class CountryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
  companion object {
    internal const val TYPE_ITEM = 0
  }
}

package app.recycler

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A list row that shows one item; the adapters hand it the item, which paged lists may give as null.
 */
abstract class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    abstract fun bind(item: Any?)
}

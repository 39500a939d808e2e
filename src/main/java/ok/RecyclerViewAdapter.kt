package ok

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.recycler.BaseViewHolder

/**
 * A list whose rows are chosen by layout: the item's layout is its view type, and the row made for
 * it binds the item.
 */
abstract class RecyclerViewAdapter<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {
    private var items: List<Any> = emptyList()

    abstract fun getItemLayout(item: Any): Int

    abstract fun createItemViewHolder(viewType: Int, layoutInflater: LayoutInflater, container: ViewGroup?): VH

    fun updateItems(newItems: List<Any>) {
        items = newItems
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = getItemLayout(items[position])

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        createItemViewHolder(viewType, LayoutInflater.from(parent.context), parent)

    override fun onBindViewHolder(holder: VH, position: Int) {
        (holder as BaseViewHolder).bind(items[position])
    }
}

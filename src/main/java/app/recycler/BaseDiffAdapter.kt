package app.recycler

import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import kotlinx.coroutines.Dispatchers

/**
 * A paged list whose rows bind their own item; subclasses pick the row for each item.
 * The lists are diffed on the main thread: a reload that comes while a diff runs on another thread cancels that diff
 * after the adapter's list has changed and before RecyclerView hears of the change, which then reads past the list.
 */
abstract class BaseDiffAdapter<T : Any>(diffCallback: DiffUtil.ItemCallback<T>) :
    PagingDataAdapter<T, BaseViewHolder>(diffCallback, workerDispatcher = Dispatchers.Main) {

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.bind(getItem(position))
    }
}

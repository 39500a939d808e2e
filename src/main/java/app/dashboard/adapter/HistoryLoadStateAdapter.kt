/*
 * Provides the paging load-state rows for the history list: each row inflates the load-state
 * layout into a LoadStateViewHolder that keeps the optional retry callback, and every LoadState is
 * then passed to that holder's bind.
 */
package app.dashboard.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import androidx.recyclerview.widget.RecyclerView
import com.elrovel.R

class HistoryLoadStateAdapter(
    val onRetryClick: (() -> Unit)?
) : LoadStateAdapter<RecyclerView.ViewHolder>() {

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        loadState: LoadState
    ) {
        (holder as LoadStateViewHolder).bind(loadState)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        loadState: LoadState
    ): RecyclerView.ViewHolder {

        val view = LayoutInflater.from(parent.context)
            .inflate(
                R.layout.dashboard__history__load_state,
                parent,
                false
            )
        return LoadStateViewHolder(view, onRetryClick)
    }
}

/*
 * Shows every item with the same account history layout, and createHolder inflates the given view
 * type as a layout id into an AccountHistoryViewHolder.
 */
package incoming

import android.view.LayoutInflater
import android.view.ViewGroup
import com.elrovel.R
import recycler.BaseRecyclerAdapter
import app.recycler.BaseViewHolder

class AccountHistoryAdapter : BaseRecyclerAdapter<BaseViewHolder>() {
    override fun getLayoutId(item: Any): Int = R.layout.dashboard__history__account_history

    override fun createHolder(viewType: Int, inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
        val view = inflater.inflate(viewType, parent, false)
        return AccountHistoryViewHolder(view)
    }
}

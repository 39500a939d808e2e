/*
 * Maps payout branch items and a null placeholder item to two row layouts and creates the matching
 * view holders. The layout resource ID doubles as the view type, so getItemViewType and
 * onCreateViewHolder must agree on the same two IDs.
 */
package nortetra

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.payout.PayoutBranch
import app.recycler.BaseRecyclerAdapter
import app.recycler.BaseViewHolder
import com.elrovel.R

internal class PayoutBranchAdapter : BaseRecyclerAdapter<BaseViewHolder>() {

    /**
     * Copied into each branch view holder when it is created, so it must be set before rows are
     * first created.
     */
    var onBranchClick: ((PayoutBranch) -> Unit)? = null

    /** An empty list (no branch matches the search) shows the placeholder, a null item. */
    override fun setItems(newItems: List<*>) = super.setItems(newItems.ifEmpty { listOf(null) })

    /**
     * Any item other than a PayoutBranch or null throws IllegalStateException.
     */
    override fun getItemViewType(item: Any?) = when (item) {
        is PayoutBranch -> R.layout.transfer__outgoing__cash_remittance__gcc__payout_branch_picker__dialog__item__payout_branch
        null -> R.layout.transfer__outgoing__cash_remittance__gcc__payout_branch_picker__dialog__placeholder__no_items
        else -> throw IllegalStateException()
    }

    override fun onCreateViewHolder(viewType: Int, inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
        val view = inflater.inflate(viewType, parent, false)
        return when (viewType) {
            R.layout.transfer__outgoing__cash_remittance__gcc__payout_branch_picker__dialog__item__payout_branch ->
                    PayoutBranchViewHolder(view).apply {
                        onClick = onBranchClick
                    }
            R.layout.transfer__outgoing__cash_remittance__gcc__payout_branch_picker__dialog__placeholder__no_items ->
                    PlaceholderViewHolder(view)
            else -> throw IllegalStateException()
        }
    }

    private class PlaceholderViewHolder(view: View) : BaseViewHolder(view) {
        /**
         * Binds nothing; the placeholder layout shows fixed content.
         */
        override fun bind(item: Any?) {}
    }
}

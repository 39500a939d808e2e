/*
 * Recycler adapter whose holders are Compose-based contact item views, each given the click
 * callback that is set at the moment the view is created.
 */
package evtatro

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import app.remittance.EvtaTroContactFieldSelector as CashRemittanceContactFieldSelector
import recycler.BaseItemView
import recycler.BaseRecyclerAdapter
import recycler.BaseViewHolder

internal class ContactItemAdapter : BaseRecyclerAdapter<BaseViewHolder>() {

    var onItemClick: ((item: CashRemittanceContactFieldSelector.Item) -> Unit)? = null

    /**
     * The cast throws ClassCastException unless the holder's view is a ComposeView; disposing the
     * composition here happens on every recycle.
     */
    override fun onViewRecycled(holder: BaseViewHolder) {
        (holder.itemView as ComposeView).disposeComposition()
    }

    override fun onCreateViewHolder(
        itemType: Int,
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
    ): BaseViewHolder {
        val itemView = EvtaTroContactItemView(parent.context)
        // The callback reference is copied now, so assigning onItemClick after holders exist does
        // not reach those holders.
        itemView.onSelected = onItemClick

        return itemView
    }
}

package refresh

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.transfer.list.TransferListFragment

/**
 * Pulling the transfer list down loads the templates again.
 */
class TransferListRefreshListener(private val fragment: TransferListFragment) : SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
        fragment.loadTemplates()
    }
}

package ui

import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * Reloads the ticket's messages: kind 0 from the toolbar menu, kind 1 from a pull to refresh.
 */
class SupportChatListener(
	private val fragment: SupportChatFragment,
	private val kind: Int
) : Toolbar.OnMenuItemClickListener, SwipeRefreshLayout.OnRefreshListener {

	override fun onMenuItemClick(item: MenuItem): Boolean {
		fragment.store.dispatch(SupportChatEvent.RetryEvent)
		return true
	}

	override fun onRefresh() {
		fragment.store.dispatch(SupportChatEvent.RetryEvent)
	}
}

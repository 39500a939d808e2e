/*
 * Acts both as the swipe refresh handler and as the tab title strategy for the dashboard.
 * onRefresh walks the adapter's created pages and marks each as refreshing. It reports loading
 * through the callback that matches the page's filter, then dispatches Refresh. onConfigureTab
 * titles each tab by its position.
 */
package app.dashboard

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.elrovel.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

internal class DashboardRefreshListener(
    private val fragment: DashboardFragment,
    tabPosition: Int,
) : SwipeRefreshLayout.OnRefreshListener,
    TabLayoutMediator.TabConfigurationStrategy {

    @Override
    override fun onRefresh() {
        // Delegates to individual fragments for UI updates.
        val adapter = fragment.binding.viewPager.adapter as DashboardPagerAdapter
        val pages = adapter.pages
        for (index in pages.indices) {
            // Pages the adapter has not created yet are skipped.
            val page = pages[index] ?: continue
            val arguments = page.arguments
            // Only the two filter values set by DashboardPagerAdapter are handled; a missing or
            // unknown filter throws.
            when (arguments?.getString("ARGUMENT_FILTER")) {
                "ARGUMENT_FILTER_TRANSACTIONS" -> {
                    page.isRefreshing = true
                    // This callback is the adapter lambda that dispatches
                    // SetTransactionsLoading(true), which keeps the spinner on while the page
                    // reloads.
                    page.onTransactionsLoaded?.invoke(true)
                }
                "ARGUMENT_FILTER_NEWS" -> {
                    page.isRefreshing = true
                    page.onNewsLoaded?.invoke(true)
                }
                else -> throw IllegalStateException()
            }
        }
        // Dispatched after every page has been flagged, so the Refresh event follows the loading
        // updates.
        fragment.pagerEventHandler.dispatch(DashboardEvent.Refresh)
    }

    @Override
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // Position 0 is the transactions page, 1 the news page (DashboardPagerAdapter).
        tab.setText(if (position == 0) R.string.dashboard__tab__history else R.string.dashboard__tab__news)
    }
}

/*
 * Feeds the dashboard pager two DashboardHistoryFragment pages: position 0 is the top page
 * filtered to transactions, position 1 is filtered to news. Each new page gets its filter argument
 * and both loading callbacks. It is then stored in pages, where the fragment and refresh listener
 * find it.
 */
package app.dashboard

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.dashboard.adapter.DashboardHistoryFragment

internal class DashboardPagerAdapter(
    fragment: Fragment,
    var onTransactionsChanged: (Boolean) -> Unit,
    var onNewsChanged: (Boolean) -> Unit,
) : FragmentStateAdapter(fragment) {

    @Override
    override fun getItemCount(): Int = pages.size

    @Override
    override fun createFragment(position: Int): Fragment {
        val fragment = DashboardHistoryFragment()
        fragment.isTopFragment = position == 0
        val arguments = Bundle(1).apply {
            putString(
                "ARGUMENT_FILTER",
                if (position == 0) {
                    "ARGUMENT_FILTER_TRANSACTIONS"
                } else if (position == 1) {
                    "ARGUMENT_FILTER_NEWS"
                } else {
                    // pages has two slots, so the pager never asks for another position; error
                    // throws IllegalStateException.
                    error("Cannot derive fragment filter type from its position")
                },
            )
        }
        fragment.setArguments(arguments)
        fragment.onTransactionsLoaded = onTransactionsChanged
        fragment.onNewsLoaded = onNewsChanged
        pages[position] = fragment
        return fragment
    }

    /**
     * The fixed size gives getItemCount; a slot stays null until its page is created.
     */
    val pages = arrayOfNulls<DashboardHistoryFragment>(2)
}

/*
 * Maps a mixed dashboard list onto rows: getItemViewType gives each item a type number from its
 * class, onCreateViewHolder turns that number into a holder with its inflated layout, and the base
 * adapter compares items with a DashboardDiffCallback.
 */
package app.dashboard.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.recycler.BaseDiffAdapter
import app.recycler.BaseViewHolder
import com.elrovel.R
import model.sync.ItemHeader
import model.sync.ItemLite
import model.sync.ItemRecord
import java.util.Date

class NewsAdapter(
    val onClick: (String) -> Unit,
    val onLinkClick: (String) -> Unit,
    val onIdClick: (Long) -> Unit
): BaseDiffAdapter<Any>(DashboardDiffCallback()) {

    // Account history and pending card rows share one layout; a date starts a day, a NoDateRange is
    // an empty row.
    override fun getItemViewType(position: Int): Int = when (peek(position)) {
        is ItemRecord -> 1
        is ItemLite -> 2
        is ItemHeader -> 3
        is Date -> 4
        else -> 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Types match getItemViewType; 1 and 2 share the account-history layout but get different
        // holders and callbacks, and type 0 gets a bare View so an unrecognized item still has a
        // row.
        return when (viewType) {
            1 -> AccountHistoryHolder(inflater.inflate(R.layout.dashboard__history__account_history, parent, false), onClick)
            2 -> CardPendingHistoryHolder(inflater.inflate(R.layout.dashboard__history__account_history, parent, false), onLinkClick)
            3 -> NewsViewHolder(inflater.inflate(R.layout.dashboard__history__news, parent, false), onIdClick)
            4 -> DateHeaderHolder(inflater.inflate(R.layout.dashboard__history__date, parent, false))
            else -> EmptyHolder(View(parent.context))
        }
    }
}

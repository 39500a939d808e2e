/*
 * Diff rules for a dashboard list that mixes ItemRecord, ItemLite and ItemHeader entries.
 */
package app.dashboard.adapter

import androidx.recyclerview.widget.DiffUtil
import model.sync.ItemHeader
import model.sync.ItemLite
import model.sync.ItemRecord

class DashboardDiffCallback : DiffUtil.ItemCallback<Any>() {
    /**
     * Two items are the same only when both have one of these three types and equals holds; mixed
     * types never match.
     */
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        return when {
            oldItem is ItemRecord && newItem is ItemRecord -> oldItem == newItem
            oldItem is ItemLite && newItem is ItemLite -> oldItem == newItem
            oldItem is ItemHeader && newItem is ItemHeader -> oldItem == newItem
            else -> false
        }
    }

    /**
     * Contents match only for the very same instance, so an equal but newly created object counts
     * as changed.
     */
    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        return oldItem === newItem
    }
}

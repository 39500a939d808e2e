package app.dashboard.adapter

import recycler.BaseDiffAdapter

/**
 * Items are untyped (Any), and DashboardDiffCallback decides when two items are the same.
 */
class NewsAdapter(
    val onClick: (String) -> Unit,
    val onLinkClick: (String) -> Unit,
    val onIdClick: (Long) -> Unit
): BaseDiffAdapter<Any>(DashboardDiffCallback())

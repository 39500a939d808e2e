/*
 * A placeholder row whose bind() leaves the view unchanged.
 */
package app.dashboard.adapter

import app.recycler.BaseViewHolder
import android.view.View

class EmptyHolder(view: View) : BaseViewHolder(view) {
    override fun bind(item: Any?) {}
}

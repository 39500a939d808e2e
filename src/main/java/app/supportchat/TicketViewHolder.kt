/*
 * Holds the views of one ticket row, found by id once when the holder is created. ChatListAdapter
 * writes into these fields on every bind, and the whole row gets a click listener built from this
 * holder.
 */
package app.supportchat

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.elrovel.R
import elrovel.player.ui.DialogClickListener

class TicketViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val statusIcon: AppCompatImageView = itemView.findViewById(R.id.Fragment_Support_RecyclerView_Item__Status)
    val titleView: AppCompatTextView = itemView.findViewById(R.id.Fragment_Support_RecyclerView_Item__Title)
    val dateView: AppCompatTextView = itemView.findViewById(R.id.Fragment_Support_RecyclerView_Item__Date)
    val timeView: AppCompatTextView = itemView.findViewById(R.id.Fragment_Support_RecyclerView_Item__Time)
    /**
     * Exposes idView to Java code as a plain public field instead of a getter.
     */
    @JvmField
    val idView: AppCompatTextView = itemView.findViewById(R.id.Fragment_Support_RecyclerView_Item__ID)
    val contentView: AppCompatTextView = itemView.findViewById(R.id.Fragment_Support_RecyclerView_Item__Content)

    companion object {
        const val VIEW_TYPE = 0
    }

    init {
        // The listener receives the holder itself rather than a position, and it is set once per
        // holder, not on every bind.
        view.setOnClickListener(DialogClickListener(this))
    }
}

/*
 * Picks a chat bubble layout for each Comment and builds the matching holder. The layout resource
 * id doubles as the view type, so createViewHolder inflates it directly and then maps it back to a
 * holder class.
 */
package ui

import android.view.LayoutInflater
import android.view.ViewGroup
import com.elrovel.R
import model.realm.Comment
import ok.BaseRecyclerAdapter
import ok.BaseViewHolder

class ChatMessageAdapter : BaseRecyclerAdapter<BaseViewHolder>() {

    override fun getItemViewType(item: Any): Int {
        // Any item other than a Comment throws IllegalStateException.
        return when (item) {
            is Comment -> {
                // Only the exact string "you" gives the right-side outgoing layout; any other
                // author name, null included, gets the left-side layout.
                when(item.wroteByName) {
                    "you" -> R.layout.support__chat__message_right
                    else -> R.layout.support__chat__message_left
                }
            }
            else -> throw IllegalStateException()
        }
    }

    override fun createViewHolder(viewType: Int, inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
        val root = inflater.inflate(viewType, parent, false)
        return when (viewType) {
            R.layout.support__chat__message_left -> IncomingMessageHolder(root)
            R.layout.support__chat__message_right -> OutgoingMessageHolder(root)
            else -> throw IllegalStateException()
        }
    }

    /** Shows these comments, oldest first. */
    fun setMessages(messages: List<Comment>) = setItems(messages)
}

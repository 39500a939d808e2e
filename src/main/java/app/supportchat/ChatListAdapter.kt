/*
 * Binds ticket records from a Realm result to list rows. The row count comes from the current
 * result size, and each row shows a status icon, the category, the last-update date and time, the
 * id and a one-line preview of the newest comment. The adapter does not watch the results itself;
 * the owning fragment assigns tickets and calls notifyDataSetChanged when they change. Each bind
 * clears the text fields first because holders are recycled.
 */
package app.supportchat

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elrovel.R
import io.realm.RealmResults
import io.realm.Sort
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern
import model.realm.Post

class ChatListAdapter : RecyclerView.Adapter<TicketViewHolder>() {

    /**
     * Null until the owner assigns a result. While it is null, getItemCount reports 0 rows.
     */
    var tickets: RealmResults<Post>? = null

    override fun getItemCount(): Int = tickets?.size ?: 0

    override fun onBindViewHolder(holder: TicketViewHolder, position: Int) {

        // Checks bounds against the current size. If the position has fallen outside the result,
        // the row stays blank.
        var ticket: Post? = if (tickets != null && tickets!!.size > position)
            tickets!![position] else null

        with(holder) {
            // Without this reset, a recycled holder would keep the previous ticket's text for any
            // field that is null on this ticket.
            titleView.text = ""
            dateView.text = ""
            timeView.text = ""
            idView.text = ""
            contentView.text = ""
        }
        ticket?.let {
            val status = it.status
                status?.let {
                    // Only "notread" and "reply" show the icon. Every other status, and a null
                    // status, hides it.
                    when(it) {
                        "notread" -> holder.statusIcon.visibility = View.VISIBLE
                        "reply" -> holder.statusIcon.visibility = View.VISIBLE
                        "close" -> holder.statusIcon.visibility = View.GONE
                        "read" -> holder.statusIcon.visibility = View.GONE
                        else -> holder.statusIcon.visibility = View.GONE
                    }
                } ?: run {
                    holder.statusIcon.visibility = View.GONE
                }

                // The row title is filled from categoryId, not from a name field.
                val title = it.categoryId
                title?.let {
                    holder.titleView.text = it
                }

                val timestamp = it.lastUpdate
                timestamp?.let {
                    val date = Date(it)
                    // Both formats use the device's default locale. The date shows day,
                    // abbreviated month and four-digit year, and the time uses the 24-hour clock.
                    val simpleDate = SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(date)
                    simpleDate?.let {
                        holder.dateView.text = it
                    }
                    val simpleTime = SimpleDateFormat("HH:mm", Locale.getDefault()).format(date)
                    simpleTime?.let {
                        holder.timeView.text = it
                    }
                }

                val id = it.id
                id?.let {
                    // The id is shown with a leading "#", so an id of 42 displays as "#42".
                    holder.idView.text = "#$it"
                }

                // When stored comments exist, the newest one by timestamp supplies the preview.
                // Otherwise the preview falls back to lastComment().
                if(it.comments.size > 0) it.comments.where().sort("timestamp", Sort.DESCENDING).findAll().first()?.let { comment ->
                    val content = comment.content
                    content?.let { content_ver ->
                        var contentUpd = ""
                        // Newlines become spaces first, and then each non-overlapping pair of
                        // spaces becomes one. "Hi\n\nthere" turns into "Hi  there" and then "Hi
                        // there", while a run of four spaces only shrinks to two.
                        Pattern.compile("\n").matcher(content_ver).replaceAll(" ").let { result ->
                            Pattern.compile(" {2}").matcher(result).replaceAll(" ").let { result1 ->
                                contentUpd = result1
                            }
                        }
                        holder.contentView.text = contentUpd
                    }
                }
                else it.lastComment()?.let { comment ->
                    val content = comment.content
                    content?.let { content_ver ->
                        var contentUpd = ""
                        Pattern.compile("\n").matcher(content_ver).replaceAll(" ").let { result ->
                            Pattern.compile(" {2}").matcher(result).replaceAll(" ").let { result1 ->
                                contentUpd = result1
                            }
                        }
                        holder.contentView.text = contentUpd
                    }
                }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TicketViewHolder {
        // Uses attachToRoot false because RecyclerView attaches the row view itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.support__chat_list__ticket, parent, false)
        return TicketViewHolder(view)
    }
}

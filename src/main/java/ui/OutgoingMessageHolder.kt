/*
 * Binds an outgoing Comment into the right-side bubble: the formatted time, an optional sender
 * name and the trimmed message text. Like the incoming holder, it checks its three child views
 * before creating the binding, but it has no translation panel.
 */
package ui

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.viewbinding.ViewBindings
import com.elrovel.databinding.SupportChatMessageRightBinding
import com.elrovel.R
import model.realm.Comment
import ok.BaseViewHolder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class OutgoingMessageHolder(view: View) : BaseViewHolder(view) {

    val binding: SupportChatMessageRightBinding

    init {
        val message = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.message)
            ?: throw missingViewException(view, R.id.message)
        val sender = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.sender)
            ?: throw missingViewException(view, R.id.sender)
        val time = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.time)
            ?: throw missingViewException(view, R.id.time)
        binding = SupportChatMessageRightBinding.bind(view)
    }

    override fun bind(item: Any) {
        val comment = item as Comment

        binding.time.text = ""
        // A null time throws from the !! operator before any text is set; the format matches the
        // incoming bubble.
        binding.time.text = SimpleDateFormat("HH:mm  dd.MM.yyyy", Locale.getDefault()).format(Date(comment.time!!))
        binding.sender.text = comment.userWrote
        // Hides the sender row when userWrote is null or empty.
        binding.sender.visibility = when (!binding.sender.text.isNullOrEmpty()) {
            true -> View.VISIBLE
            else -> View.GONE
        }

        // When content is null, the fallback below leaves the message empty.
        binding.message.text = ""

        // Strips spaces and control characters from both ends.
        binding.message.text = comment.content?.trim { it <= ' ' } ?: ""
    }
}

// Builds the error thrown when a required child view is absent from the inflated layout.
private fun missingViewException(view: View, id: Int): NullPointerException =
    NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

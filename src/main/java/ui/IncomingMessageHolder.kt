/*
 * Binds an incoming support Comment into the left-side layout. It shows the time, an optional
 * sender and the message text, preferring the translated content. When a translation exists, the
 * original text goes into a collapsible panel below it. The init block checks that each required
 * child view exists before building the binding, and throws a NullPointerException naming the
 * missing resource. The holder's one expansion listener is removed and re-added on each bind
 * rather than added on top again.
 */
package ui

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.viewbinding.ViewBindings
import com.elrovel.databinding.SupportChatMessageLeftBinding
import com.elrovel.R
import com.github.florent37.expansionpanel.ExpansionHeader
import com.github.florent37.expansionpanel.ExpansionLayout
import com.google.android.material.textview.MaterialTextView
import model.realm.Comment
import ok.BaseViewHolder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class IncomingMessageHolder(view: View) : BaseViewHolder(view) {

    val binding: SupportChatMessageLeftBinding

    /**
     * Each lookup only checks that the view is present; the local values are discarded, and the
     * views are later reached through binding.
     */
    init {
        val message = ViewBindings.findChildViewById<MaterialTextView>(view, R.id.message)
            ?: throw missingViewException(view, R.id.message)
        val sender = ViewBindings.findChildViewById<MaterialTextView>(view, R.id.sender)
            ?: throw missingViewException(view, R.id.sender)
        val time = ViewBindings.findChildViewById<MaterialTextView>(view, R.id.time)
            ?: throw missingViewException(view, R.id.time)
        val translationDivider = ViewBindings.findChildViewById<View>(view, R.id.translationDivider)
            ?: throw missingViewException(view, R.id.translationDivider)
        val translationExpansionHeader = ViewBindings.findChildViewById<ExpansionHeader>(view, R.id.translationExpansionHeader)
            ?: throw missingViewException(view, R.id.translationExpansionHeader)
        val translationExpansionHeaderHint = ViewBindings.findChildViewById<MaterialTextView>(view, R.id.translationExpansionHeaderHint)
            ?: throw missingViewException(view, R.id.translationExpansionHeaderHint)
        val translationExpansionHeaderIndicator = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.translationExpansionHeaderIndicator)
            ?: throw missingViewException(view, R.id.translationExpansionHeaderIndicator)
        val translationExpansionLayout = ViewBindings.findChildViewById<ExpansionLayout>(view, R.id.translationExpansionLayout)
            ?: throw missingViewException(view, R.id.translationExpansionLayout)
        val translationHint = ViewBindings.findChildViewById<LinearLayoutCompat>(view, R.id.translationHint)
            ?: throw missingViewException(view, R.id.translationHint)
        val translationText = ViewBindings.findChildViewById<MaterialTextView>(view, R.id.translationText)
            ?: throw missingViewException(view, R.id.translationText)
        binding = SupportChatMessageLeftBinding.bind(view)
    }

    /**
     * Created once per holder, so the same instance can be removed and re-added across binds.
     */
    private val expansionListener = ExpansionListener(this)

    override fun bind(item: Any) {
        val comment = item as Comment

        // The time is treated as epoch milliseconds, and a null time throws from the !! operator.
        // The output is hour and minute, two spaces, then day, month and year, formatted with the
        // device locale.
        binding.time.text = SimpleDateFormat("HH:mm  dd.MM.yyyy", Locale.getDefault()).format(Date(comment.time!!))
        binding.sender.text = comment.userWrote
        // Hides the sender row when userWrote is null or empty, so it takes no space in the
        // bubble.
        binding.sender.visibility = when (!binding.sender.text.isNullOrEmpty()) {
            true -> View.VISIBLE
            else -> View.GONE
        }

        // Falls back to the original content when the translation is null or empty.
        binding.message.text = comment.translatedContent?.takeIf { it.isNotEmpty() } ?: comment.content
        // Collapses without animation, so a recycled holder never shows a panel left open by the
        // previous comment.
        binding.translationExpansionLayout.collapse(false)
        // The hint text is reset on every bind because the view may have been reused.
        binding.translationExpansionHeaderHint.text = itemView.context.getString(R.string.show_the_original)


        // This uses the same test as the message fallback above. With no translation, the message
        // already shows the original, so every translation view is hidden and its text cleared.
        // Otherwise the panel carries the original content.
        if (comment.translatedContent.isNullOrEmpty()) {
            binding.translationHint.visibility = View.GONE
            binding.translationDivider.visibility = View.GONE
            binding.translationExpansionHeader.visibility = View.GONE
            binding.translationExpansionLayout.visibility = View.GONE
            binding.translationText.text = null
        } else {
            binding.translationHint.visibility = View.VISIBLE
            binding.translationDivider.visibility = View.VISIBLE
            binding.translationExpansionHeader.visibility = View.VISIBLE
            binding.translationExpansionLayout.visibility = View.VISIBLE
            binding.translationText.text = comment.content
        }

        // Expanding is re-enabled on every bind, undoing any disabled state left on a reused view.
        binding.translationExpansionLayout.setEnable(true)
        // Removing before adding keeps a reused holder from registering the same listener twice.
        binding.translationExpansionLayout.removeListener(expansionListener)
        binding.translationExpansionLayout.addListener(expansionListener)
    }
}

// Builds the error thrown when a required child view is absent from the inflated layout.
private fun missingViewException(view: View, id: Int): NullPointerException =
    NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

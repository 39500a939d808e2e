/*
 * A bottom sheet that shows an optional title, an optional description and a close button.
 * Subclasses supply the text by overriding getTitle and getDescription, and a null result hides
 * that view. The binding is built by hand from the inflated layout: it looks up the three child
 * views and fails on the first one that is missing. The close button runs closeAction, which
 * dismisses the sheet unless a caller replaces it.
 */
package elrovel.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import by.kirich1409.viewbindingdelegate.viewBinding
import app.util.onClick
import com.elrovel.R
import com.elrovel.databinding.SuccessDialogBinding
import com.google.android.material.button.MaterialButton
import elrovel.ui.kit.KitBottomSheetDialogFragment

abstract class SuccessDialogFragment : KitBottomSheetDialogFragment() {

    // Binds the dialog views, failing when one of them is missing from the layout.
    private val binding by viewBinding { fragment: Fragment ->
        val view = fragment.requireView()
        // id always holds the view currently being looked up, so the error names the first one
        // missing. For example, if buttonClose is found but description is not, the message names
        // R.id.description.
        var id = R.id.buttonClose
        val buttonClose = ViewBindings.findChildViewById<MaterialButton>(view, R.id.buttonClose)
        if (buttonClose != null) {
            id = R.id.description
            val description = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.description)
            if (description != null) {
                id = R.id.title
                val title = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.title)
                if (title != null) {
                    // The root of success_dialog must be a LinearLayout, or this cast throws
                    // ClassCastException.
                    return@viewBinding SuccessDialogBinding(view as LinearLayout, buttonClose, description, title)
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
    /**
     * Callers may swap in another action or set it to null, in which case the close button does
     * nothing.
     */
    var closeAction: (() -> Unit)? = { dismiss() }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.success_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        var title = getTitle()
        if (title != null) {
            binding.title.text = title
            binding.title.visibility = View.VISIBLE
        } else {
            binding.title.visibility = View.GONE
        }
        // The same local is reused for the description.
        title = getDescription()
        if (title != null) {
            binding.description.text = title
            binding.description.visibility = View.VISIBLE
        } else {
            binding.description.visibility = View.GONE
        }

        // closeAction is read at click time, so an assignment made after the view is created still
        // takes effect.
        binding.buttonClose.onClick { closeAction?.invoke() }
    }

    open fun getTitle(): String? {
        return null
    }

    open fun getDescription(): String? {
        return null
    }
}

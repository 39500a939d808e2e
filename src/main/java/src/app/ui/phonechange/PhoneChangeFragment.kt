/*
 * Shows a bottom sheet for entering a new phone number. It inflates the chat__phone_changing
 * layout, binds it lazily through a custom ViewBinder, and wires the send button to a
 * DialogClickListener holding this fragment. Because the binder calls requireView, binding may
 * only be read once the view exists. phoneCallback holds an optional handler that takes phone
 * digits.
 */
package app.ui.phonechange

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.elrovel.R
import com.elrovel.databinding.ChatPhoneChangingBinding
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.textview.MaterialTextView
import elrovel.player.ui.DialogClickListener
import elrovel.ui.kit.KitBottomSheetDialogFragment
import androidx.viewbinding.ViewBindings

class PhoneChangeFragment : KitBottomSheetDialogFragment() {
    /**
     * SendCodeCoroutine reads the entered text through this property, which internal visibility
     * permits.
     */
    internal val binding: ChatPhoneChangingBinding by viewBinding(ViewBinder())

    var phoneCallback: ((phoneDigits: String) -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.chat__phone_changing, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // By this point the view exists, so the first read of binding runs ViewBinder without
        // requireView failing.
        binding.buttonSend.setOnClickListener(DialogClickListener(this))
    }

    companion object {
        /** Binds the layout's views, failing with the ID of the first missing one. */
        private class ViewBinder : (Fragment) -> ChatPhoneChangingBinding {
            override fun invoke(fragment: Fragment): ChatPhoneChangingBinding {
                val root = fragment.requireView()

                // missingId is set before each lookup, so when a find returns null it already
                // names that view; for example, if buttonSend exists but textInputEditText does
                // not, the exception reports textInputEditText.
                var missingId = R.id.buttonSend
                val button: MaterialButton? = ViewBindings.findChildViewById(root, R.id.buttonSend)
                if (button != null) {
                    missingId = R.id.textInputEditText
                    val inputField: TextInputEditText? = ViewBindings.findChildViewById(root, R.id.textInputEditText)
                    if (inputField != null) {
                        missingId = R.id.textInputLayout
                        val inputLayout: TextInputLayout? = ViewBindings.findChildViewById(root, R.id.textInputLayout)
                        if (inputLayout != null) {
                            missingId = R.id.title
                            val title: MaterialTextView? = ViewBindings.findChildViewById(root, R.id.title)
                            if (title != null) {
                                // The lookups run in a fixed order and stop at the first null, so
                                // binding happens only when all four views are present.
                                return ChatPhoneChangingBinding.bind(root)
                            }
                        }
                    }
                }
                // getResourceName gives the full package:type/entry name used in the message.
                val resourceName = root.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: $resourceName")
            }
        }
    }
}

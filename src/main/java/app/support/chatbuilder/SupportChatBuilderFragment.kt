/*
 * Builds a support ticket from a theme choice and a message. When the view is created it wires the
 * toolbar and input listeners, sends a theme-list request, and once resumed collects the
 * repository's themes to fill the radio group with one button per theme plus a trailing own-theme
 * button tagged -1. ThemeCheckedListener shows the title fields only for that own-theme button. On
 * submit the checked button's tag decides whether the TicketCreateRequest carries a theme id or a
 * typed title, and an empty message stops the request with an error on the message field.
 */
package app.support.chatbuilder

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import app.dispatch2.ResultDispatcher
import app.dispatch2.ThemeListGetRequest
import app.dispatch2.TicketCreateRequest
import app.exchange.ResultSink
import app.payout.getViewLifecycleScopeOrNull
import app.services.ServiceLocator
import by.kirich1409.viewbindingdelegate.viewBinding
import app.util.onClick
import com.elrovel.R
import com.elrovel.databinding.SupportChatBuilderBinding
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.radiobutton.MaterialRadioButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.textview.MaterialTextView
import elrovel.player.ui.DialogClickListener

class SupportChatBuilderFragment : Fragment(
    R.layout.support__chat_builder
) {
    /**
     * Resolves each required child in order, updating id before every lookup so the exception
     * below names the first absent view; the root must be a CoordinatorLayout or the cast throws.
     */
    val binding: SupportChatBuilderBinding by viewBinding { fragment: Fragment ->
        val view = fragment.requireView()
        var id = R.id.button
        val button = ViewBindings.findChildViewById<MaterialButton>(view, R.id.button)
        if (button != null) {
            id = R.id.messageTextInputEditText
            val messageTextInputEditText =
                ViewBindings.findChildViewById<TextInputEditText>(view, R.id.messageTextInputEditText)
            if (messageTextInputEditText != null) {
                id = R.id.messageTextInputLayout
                val messageTextInputLayout =
                    ViewBindings.findChildViewById<TextInputLayout>(view, R.id.messageTextInputLayout)
                if (messageTextInputLayout != null) {
                    id = R.id.themeRadioGroup
                    val themeRadioGroup = ViewBindings.findChildViewById<RadioGroup>(view, R.id.themeRadioGroup)
                    if (themeRadioGroup != null) {
                        id = R.id.titleLabel
                        val titleLabel = ViewBindings.findChildViewById<MaterialTextView>(view, R.id.titleLabel)
                        if (titleLabel != null) {
                            id = R.id.titleTextInputEdiText
                            val titleTextInputEdiText =
                                ViewBindings.findChildViewById<TextInputEditText>(view, R.id.titleTextInputEdiText)
                            if (titleTextInputEdiText != null) {
                                id = R.id.titleTextInputLayout
                                val titleTextInputLayout =
                                    ViewBindings.findChildViewById<TextInputLayout>(view, R.id.titleTextInputLayout)
                                if (titleTextInputLayout != null) {
                                    id = R.id.toolbar
                                    val toolbar = ViewBindings.findChildViewById<MaterialToolbar>(view, R.id.toolbar)
                                    if (toolbar != null) {
                                        return@viewBinding SupportChatBuilderBinding(
                                            view as CoordinatorLayout,
                                            button,
                                            messageTextInputEditText,
                                            messageTextInputLayout,
                                            themeRadioGroup,
                                            titleLabel,
                                            titleTextInputEdiText,
                                            titleTextInputLayout,
                                            toolbar
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a null lookup; for example, with no toolbar in the layout the message
        // names R.id.toolbar.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.setNavigationOnClickListener(DialogClickListener(this))

        // Any edit clears a shown empty-message error, so the error lasts only until the user
        // types again.
        binding.messageTextInputEditText.addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                    with(binding.messageTextInputLayout) {
                        error = null
                        isErrorEnabled = false
                    }
                }

                override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
            }
        )

        binding.button.onClick {
            val checkedView = binding.themeRadioGroup
                .findViewById<View?>(binding.themeRadioGroup.checkedRadioButtonId)
            // An unchecked group yields -1, the same value the own-theme button's tag parses to,
            // so both cases send a title instead of a theme id.
            val themeId = if (checkedView != null) {
                (checkedView.tag as String).toLong()
            } else {
                -1L
            }

            val message = binding.messageTextInputEditText.text?.toString()

            // Null and empty text both count as empty, while text made only of spaces passes this
            // check.
            if (message.isNullOrEmpty()) {
                with(binding.messageTextInputLayout) {
                    error = getString(R.string.fragment_support__ticket_create__error__message_empty)
                    isErrorEnabled = true
                }
            } else {
                // activate is called before each request is built and sent, here and for the theme
                // list below.
                ServiceLocator.activityManager!!.activate()
                TicketCreateRequest().apply {
                    content = message
                    // A theme id and a title are never both set: a checked button tagged "7" sends
                    // themeId 7 and no title.
                    if (themeId != -1L) {
                        this.themeId = themeId
                    } else {
                        this.title = binding.titleTextInputEdiText.text.toString()
                    }
                }.withCallbacks(
                    TicketRequestCallback(this@SupportChatBuilderFragment, 0),
                    TicketRequestCallback(this@SupportChatBuilderFragment, 1)
                )
            }
        }
        // The theme-list request is issued once per view creation, before the collector below
        // starts.
        ServiceLocator.activityManager!!.activate()
        ThemeListGetRequest().withCallbacks(
            ResultDispatcher.CHANGE_PIN,
            ResultSink.LOGOUT_SINK
        )
        // With no view lifecycle scope nothing collects, and the group gets no buttons.
        val scope = getViewLifecycleScopeOrNull()
        scope?.launchWhenResumed {
            // Each emission inflates a fresh button per theme and appends it, tagged with the
            // theme id as text so the listener and the submit handler can parse it back with
            // toLong.
            ServiceLocator.supportTicketThemeRepository!!.themes!!.collect { themes ->
                themes.forEach { theme ->
                    val name = theme.title
                    val id = theme.id
                    binding.themeRadioGroup.addView(
                        (LayoutInflater.from(context)
                            .inflate(
                                R.layout.support__chat_builder__theme,
                                binding.themeRadioGroup,
                                false
                            ) as MaterialRadioButton)
                            .apply {
                                tag = id.toString()
                                text = name
                            }
                    )
                }
                // The listener is set after the theme buttons exist, so the check call at the end
                // of this block reaches it.
                binding.themeRadioGroup.setOnCheckedChangeListener(
                    ThemeCheckedListener(this@SupportChatBuilderFragment)
                )
                (LayoutInflater.from(context)
                    .inflate(
                        R.layout.support__chat_builder__theme,
                        binding.themeRadioGroup,
                        false
                    ) as MaterialRadioButton)
                    .apply {
                        // Added last, so the own-theme button follows every theme button of the
                        // same emission.
                        tag = "-1"
                        text = getString(R.string.fragment_support__ticket_create__own_theme)
                    }
                    .also(binding.themeRadioGroup::addView)
                // Checking child 0 fires ThemeCheckedListener: with at least one theme it selects
                // the first theme and hides the title fields; with an empty list child 0 is the
                // own-theme button, so the title fields appear.
                binding.themeRadioGroup.check(binding.themeRadioGroup.getChildAt(0).id)
            }
        }
    }

    companion object {
        /** The delegated properties of this class, as Kotlin lists them for Java callers. */
        @JvmField
        val bindingProperties = arrayOf<kotlin.reflect.KProperty<*>>(SupportChatBuilderFragment::binding)
    }
}

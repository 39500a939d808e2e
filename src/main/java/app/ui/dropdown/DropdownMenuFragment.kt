/*
 * Hosts one text-input dropdown whose content is driven entirely by the `DropdownMenuWidgetState`
 * passed to `stateHandler`'s `render`. Each render sets the enabled state and error on the layout,
 * writes the label of the selected value into the field, and installs a fresh adapter over
 * `valueList`. Clicks come back through `DropdownItemClickListener` to `onItemSelected`.
 * `labelFormatter` is read on every render, so a change to it takes effect on the next render.
 */
package app.ui.dropdown

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.fragment.app.Fragment
import com.elrovel.databinding.ComponentDropdownMenuBinding
import app.mvi.MviView as ViewStateHandler
import app.store.Event
import app.store.CopyableState
import by.kirich1409.viewbindingdelegate.viewBinding
import androidx.viewbinding.ViewBindings
import com.elrovel.R
import com.google.android.material.textfield.TextInputLayout

class DropdownMenuFragment : Fragment(R.layout.component__dropdown_menu) {

    companion object {

        /**
         * Fails with the resource name if the auto-complete view is missing. It also requires the
         * root view to be a `TextInputLayout`, otherwise the cast throws.
         */
        val bindingFactory:
                (Fragment) -> ComponentDropdownMenuBinding =
            { fragment ->
                val rootView = fragment.requireView()
                val autoCompleteTextView: AppCompatAutoCompleteTextView? =
                    ViewBindings.findChildViewById(rootView, R.id.autoCompleteTextView)
                if (autoCompleteTextView == null) {
                    val resourceName = rootView.resources.getResourceName(R.id.autoCompleteTextView)
                    throw NullPointerException("Missing required view with ID: " + resourceName)
                }
                // The root view of the layout is the input layout itself.
                val layout = rootView as TextInputLayout
                ComponentDropdownMenuBinding.bind(layout)
            }
    }

    val bindingProperty = viewBinding(bindingFactory)

    val binding: ComponentDropdownMenuBinding
        by bindingProperty

    var labelFormatter: ((Any) -> String)? =
        null

    var onItemSelected: ((Any) -> Unit)? =
        null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding
            .autoCompleteTextView
            .onItemClickListener = DropdownItemClickListener(owner = this)
    }

    val stateHandler =
        object : ViewStateHandler<CopyableState, Event>() {

            // Returns the fragment's current view, which is null before `onCreateView` and after
            // the view is destroyed.
            override fun provideView() = view

            override fun render(view: View, state: CopyableState) {
                state as DropdownMenuWidgetState

                // A selected value with no list to choose from is rejected. A null value with an
                // empty list is allowed.
                if (state.value != null &&
                    state.valueList.isEmpty()
                ) {
                    throw IllegalStateException()
                }

                // Example: a value of 5 with no `labelFormatter` shows "5", and a null value
                // clears the text.
                val text = if (state.value == null) "" else {
                    labelFormatter?.invoke(state.value) ?: state.value.toString()
                }

                binding
                    .dropdownLayout
                    .also { layout ->
                        layout.isEnabled =
                            state.enabled
                        // A null error becomes an empty string, and the error area is enabled only
                        // for a non-empty message, so both null and "" hide it.
                        layout.error =
                            state.error ?: ""
                        layout.isErrorEnabled =
                            !state.error.isNullOrEmpty()
                    }

                binding
                    .autoCompleteTextView
                    .also { dropdown ->
                        dropdown.isEnabled =
                            state.enabled

                        // Passing false for filter sets the text without running the adapter's
                        // filtering, so a render does not pop up the list.
                        dropdown.setText(
                            /* text = */ text,
                            /* filter = */ false
                        )

                        val resource = if (dropdown.isEnabled) {
                            R.layout.component__dropdown_menu__item
                        } else {
                            R.layout.component__dropdown_menu__item_disabled
                        }

                        // A new adapter on each render keeps list positions aligned with
                        // `state.valueList`, which the click listener relies on.
                        dropdown.setAdapter(
                            DropdownMenuWidgetAdapter(
                                /* context = */ this@DropdownMenuFragment.requireContext(),
                                /* resource = */ resource,
                                /* labelFormatter = */ labelFormatter,
                                /* items = */ state.valueList
                            )
                        )
                    }
            }
        }
}

/*
 * Builds the typed view binding for the legacy transaction layout from a fragment's already
 * inflated view, by looking up every child the binding needs by id. It is a plain function from
 * Fragment to binding, so it can be handed straight to a view-binding delegate, which calls it
 * lazily once the view exists. A null result from any lookup throws a NullPointerException whose
 * message carries that id's resource name. As a result, a layout lacking even one of these ids
 * cannot produce a half-filled binding object.
 */
package app.transfer2

import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import com.elrovel.R
import com.elrovel.databinding.LegacyFragmentTransactionBinding
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/** Binds [LegacyFragmentTransactionBinding] to a fragment's view, failing on the first missing view. */
class BindingFactory : (Fragment) -> LegacyFragmentTransactionBinding {
    /**
     * requireView throws IllegalStateException when the fragment has no view yet or has already
     * lost it, so this may only run between onCreateView returning and the view being destroyed.
     * run makes the root view the receiver for findViewById and resources in the block below.
     */
    override fun invoke(fragment: Fragment): LegacyFragmentTransactionBinding = fragment.requireView().run {
        // Arguments are positional: the root cast to CoordinatorLayout first (a ClassCastException
        // if the layout's root is another type), then the twenty-two children in the constructor's
        // parameter order, so adding, removing or reordering a view here must match the binding
        // class exactly. findViewById searches the whole subtree under the root. getResourceName
        // is only reached on the failing path, where it turns the integer id into its
        // package:type/name text for the message.
        LegacyFragmentTransactionBinding(
            this as CoordinatorLayout,
            findViewById<FragmentContainerView>(R.id.Fragment_Transaction_AccountPicker_From)
                ?: throw NullPointerException(
                    "Missing required view with ID: ${resources.getResourceName(R.id.Fragment_Transaction_AccountPicker_From)}"
                ),
            findViewById<AppCompatTextView>(R.id.Fragment_Transaction_AccountPicker_From_Label)
                ?: throw NullPointerException(
                    "Missing required view with ID: ${resources.getResourceName(R.id.Fragment_Transaction_AccountPicker_From_Label)}"
                ),
            findViewById<FrameLayout>(R.id.Fragment_Transaction_Amount_FrameLayout)
                ?: throw NullPointerException(
                    "Missing required view with ID: ${resources.getResourceName(R.id.Fragment_Transaction_Amount_FrameLayout)}"
                ),
            findViewById<TextInputEditText>(R.id.Fragment_Transaction_Amount_TextInputEditText)
                ?: throw NullPointerException(
                    "Missing required view with ID: ${resources.getResourceName(R.id.Fragment_Transaction_Amount_TextInputEditText)}"
                ),
            findViewById<TextInputLayout>(R.id.Fragment_Transaction_Amount_TextInputLayout)
                ?: throw NullPointerException(
                    "Missing required view with ID: ${resources.getResourceName(R.id.Fragment_Transaction_Amount_TextInputLayout)}"
                ),
            findViewById<MaterialButton>(R.id.Fragment_Transaction_ButtonKeyboardClose)
                ?: throw NullPointerException(
                    "Missing required view with ID: ${resources.getResourceName(R.id.Fragment_Transaction_ButtonKeyboardClose)}"
                ),
            findViewById<MaterialButton>(R.id.Fragment_Transaction_ButtonKeyboardNext)
                ?: throw NullPointerException(
                    "Missing required view with ID: ${resources.getResourceName(R.id.Fragment_Transaction_ButtonKeyboardNext)}"
                ),
            findViewById<MaterialButton>(R.id.Fragment_Transaction_ButtonKeyboardPrev)
                ?: throw NullPointerException(
                    "Missing required view with ID: ${resources.getResourceName(R.id.Fragment_Transaction_ButtonKeyboardPrev)}"
                ),
            findViewById<LinearLayoutCompat>(R.id.Fragment_Transaction_ButtonPrevNext_Group)
                ?: throw NullPointerException(
                    "Missing required view with ID: ${resources.getResourceName(R.id.Fragment_Transaction_ButtonPrevNext_Group)}"
                ),
            findViewById<MaterialButton>(R.id.Fragment_Transaction_ButtonTransfer_AppCompatButton)
                ?: throw NullPointerException(
                    "Missing required view with ID: ${resources.getResourceName(R.id.Fragment_Transaction_ButtonTransfer_AppCompatButton)}"
                ),
            findViewById<AppCompatTextView>(R.id.Fragment_Transaction_Currency_AppCompatTextView)
                ?: throw NullPointerException(
                    "Missing required view with ID: ${resources.getResourceName(R.id.Fragment_Transaction_Currency_AppCompatTextView)}"
                ),
            findViewById<LinearLayoutCompat>(R.id.Fragment_Transaction_FavouriteTemplate_ViewGroup)
                ?: throw NullPointerException(
                    "Missing required view with ID: ${resources.getResourceName(R.id.Fragment_Transaction_FavouriteTemplate_ViewGroup)}"
                ),
            findViewById<AppCompatTextView>(R.id.Fragment_Transaction_Fee_AppCompatTextView)
                ?: throw NullPointerException(
                    "Missing required view with ID: ${resources.getResourceName(R.id.Fragment_Transaction_Fee_AppCompatTextView)}"
                ),
            findViewById<FrameLayout>(R.id.Fragment_Transaction_FragmentContentCenter)
                ?: throw NullPointerException(
                    "Missing required view with ID: ${resources.getResourceName(R.id.Fragment_Transaction_FragmentContentCenter)}"
                ),
            findViewById<FrameLayout>(R.id.Fragment_Transaction_FragmentContentTop)
                ?: throw NullPointerException(
                    "Missing required view with ID: ${resources.getResourceName(R.id.Fragment_Transaction_FragmentContentTop)}"
                ),
            findViewById<AppCompatTextView>(R.id.Fragment_Transaction_Rate_AppCompatTextView)
                ?: throw NullPointerException(
                    "Missing required view with ID: ${resources.getResourceName(R.id.Fragment_Transaction_Rate_AppCompatTextView)}"
                ),
            findViewById<AppCompatTextView>(R.id.Fragment_Transaction_TotalFrom_AppCompatTextView)
                ?: throw NullPointerException(
                    "Missing required view with ID: ${resources.getResourceName(R.id.Fragment_Transaction_TotalFrom_AppCompatTextView)}"
                ),
            findViewById<AppCompatTextView>(R.id.Fragment_Transaction_TotalTo_AppCompatTextView)
                ?: throw NullPointerException(
                    "Missing required view with ID: ${resources.getResourceName(R.id.Fragment_Transaction_TotalTo_AppCompatTextView)}"
                ),
            findViewById<AppCompatTextView>(R.id.Fragment_Transaction_TransitWallet_AppCompatTextView)
                ?: throw NullPointerException(
                    "Missing required view with ID: ${resources.getResourceName(R.id.Fragment_Transaction_TransitWallet_AppCompatTextView)}"
                ),
            findViewById<MaterialButton>(R.id.Template_Button_Change)
                ?: throw NullPointerException(
                    "Missing required view with ID: ${resources.getResourceName(R.id.Template_Button_Change)}"
                ),
            findViewById<AppCompatTextView>(R.id.templateName)
                ?: throw NullPointerException(
                    "Missing required view with ID: ${resources.getResourceName(R.id.templateName)}"
                ),
            findViewById<MaterialToolbar>(R.id.toolbar)
                ?: throw NullPointerException(
                    "Missing required view with ID: ${resources.getResourceName(R.id.toolbar)}"
                )
        )
    }
}

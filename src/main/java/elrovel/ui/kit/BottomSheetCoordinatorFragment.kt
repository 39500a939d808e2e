/*
 * Base fragment with a fixed coordinator layout whose bottom sheet starts hidden and reports
 * hiding to subclasses. onViewCreated configures the sheet's BottomSheetBehavior and registers a
 * callback, and onDestroyView unregisters it. Subclasses override onSheetHidden to react when the
 * user or code hides the sheet.
 */
package elrovel.ui.kit

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.elrovel.R
import com.elrovel.databinding.BottomSheetCoordinatorLayoutBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import by.kirich1409.viewbindingdelegate.viewBinding

abstract class BottomSheetCoordinatorFragment : Fragment(R.layout.bottom_sheet__coordinator_layout) {

    private val bindingProperty = viewBinding { fragment: Fragment ->
        BottomSheetCoordinatorLayoutBinding.bind(fragment.requireView())
    }
    val binding: BottomSheetCoordinatorLayoutBinding by bindingProperty

    private var bottomSheetCallback: BottomSheetBehavior.BottomSheetCallback? = null

    override fun onDestroyView() {
        super.onDestroyView()
        // The !! relies on onViewCreated having stored the callback; clearing it afterwards drops
        // the reference to the destroyed view's callback.
        BottomSheetBehavior.from(binding.bottomSheet).removeBottomSheetCallback(bottomSheetCallback!!)
        bottomSheetCallback = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(view: View, slideOffset: Float) {}

            override fun onStateChanged(view: View, newState: Int) {
                // State 3 is STATE_EXPANDED and 5 is STATE_HIDDEN; expanded and every other state
                // are ignored, and only hidden reaches onSheetHidden.
                if (newState != 3) {
                    if (newState != 5) {
                        return
                    }
                    onSheetHidden()
                }
            }
        }
        val s = BottomSheetBehavior.from(binding.bottomSheet)
        // Hideable with skipCollapsed and zero peek height means the sheet moves only between
        // expanded and hidden.
        s.isHideable = true
        s.skipCollapsed = true
        s.isDraggable = true
        s.isFitToContents = true
        s.peekHeight = 0
        // Set before the callback is added, so this initial hidden state does not trigger
        // onSheetHidden.
        s.state = BottomSheetBehavior.STATE_HIDDEN
        s.addBottomSheetCallback(bottomSheetCallback!!)
    }

    open fun onSheetHidden() {}
}

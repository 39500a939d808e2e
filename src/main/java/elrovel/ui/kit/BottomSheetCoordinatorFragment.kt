package elrovel.ui.kit

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.elrovel.R
import com.elrovel.databinding.BottomSheetCoordinatorLayoutBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import d2.v

abstract class BottomSheetCoordinatorFragment : Fragment(R.layout.bottom_sheet__coordinator_layout) {

    private val bindingProperty = v { fragment: Fragment ->
        BottomSheetCoordinatorLayoutBinding.bind(fragment.requireView())
    }
    val binding: BottomSheetCoordinatorLayoutBinding by bindingProperty

    private var bottomSheetCallback: BottomSheetBehavior.BottomSheetCallback? = null

    override fun onDestroyView() {
        super.onDestroyView()
        // Throws if onViewCreated never set the callback; removal runs before nulling it.
        BottomSheetBehavior.from(binding.bottomSheet).removeBottomSheetCallback(bottomSheetCallback!!)
        bottomSheetCallback = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(view: View, slideOffset: Float) {}

            override fun onStateChanged(view: View, newState: Int) {
                // Only state 5 reaches onSheetHidden; state 3 and all other states do nothing.
                if (newState != 3) {
                    if (newState != 5) {
                        return
                    }
                    onSheetHidden()
                }
            }
        }
        val s = BottomSheetBehavior.from(binding.bottomSheet)
        s.D(true)
        s.E = true
        s.D = true
        s.C(true)
        s.B(0)
        s.F(5)
        // Registered last, after the behavior is configured; onDestroyView removes it.
        s.addBottomSheetCallback(bottomSheetCallback!!)
    }

    /**
     * No-op by default; subclasses override to react when the sheet reaches state 5.
     */
    open fun onSheetHidden() {}
}

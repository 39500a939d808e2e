/*
 * Shows the PIN setup screen: once the view exists, it focuses the PIN field and gives the setup
 * button's focus and click handling to listeners that receive this fragment.
 */
package ui.pinsetup

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.elrovel.R
import com.elrovel.databinding.PinSetupBinding
import elrovel.player.ui.DialogClickListener

class PinSetupFragment : Fragment(R.layout.pin_setup) {

    val binding by viewBinding(BindingFactory())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            pinTextInputEditText.requestFocus()
            buttonSetupPin.onFocusChangeListener = SignInFocusListener(this@PinSetupFragment)
            buttonSetupPin.setOnClickListener(DialogClickListener(this@PinSetupFragment))
        }
    }

    /**
     * Binds to the already inflated layout, so it works only once the fragment's view exists, as
     * in onViewCreated.
     */
    class BindingFactory : (Fragment) -> PinSetupBinding {
        override fun invoke(fragment: Fragment): PinSetupBinding =
            PinSetupBinding.bind(fragment.requireView())
    }
}

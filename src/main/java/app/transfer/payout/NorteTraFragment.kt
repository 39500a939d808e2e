/*
 * The embedded renderer fills four text views from the state and hides each one, along with the
 * address and department groups, when its value is null or empty. The binding is built from
 * requireView, so rendering and the click wiring only work while the fragment has a view, and
 * provideView returns null otherwise.
 */
package app.transfer.payout

import android.os.Bundle
import android.view.View
import androidx.core.view.isGone
import androidx.fragment.app.Fragment
import app.store.CopyableState
import com.elrovel.R
import com.elrovel.databinding.TransferOutgoingCashRemittanceGccPayoutBranchPickerBinding as TransferOutgoingEvtaTroGccNorteTraBinding
import app.mvi.MviView as StateRenderer
import by.kirich1409.viewbindingdelegate.viewBinding

/**
 * Renders NorteTraCardState into a card, and tapping the card calls onRetry.
 */
class NorteTraFragment : Fragment(R.layout.transfer__outgoing__cash_remittance__gcc__payout_branch_picker) {
    private val binding by viewBinding { fragment: Fragment ->
        TransferOutgoingEvtaTroGccNorteTraBinding.bind(fragment.requireView())
    }

    /**
     * Read at tap time, so assigning or replacing it after onViewCreated still takes effect.
     */
    var onRetry: (() -> Unit)? = null

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        binding.card.setOnClickListener { onRetry?.invoke() }
    }

    val presenter: StateRenderer<CopyableState, app.store.Event> = object : StateRenderer<CopyableState, app.store.Event>() {
        override fun provideView(): View? = this@NorteTraFragment.view

        override fun render(view: View, state: CopyableState) {
            // Only NorteTraCardState may be passed here; any other state throws
            // ClassCastException.
            val stateC = state as NorteTraCardState

            // The ".All Cities" entry is shown with a readable label
            val city = when (stateC.city) {
                ".All Cities" -> "All cities"
                else -> stateC.city ?: ""
            }

            binding.city.text = city
            // Visibility follows the raw city, so a null or empty city hides the row even though
            // its text falls back to an empty string.
            binding.city.isGone = stateC.city.isNullOrEmpty()

            binding.address.text = stateC.address
            binding.address.isGone = stateC.address.isNullOrEmpty()
            // The address group uses the same test, so the whole group hides together with the
            // value.
            binding.addressGroup.isGone = stateC.address.isNullOrEmpty()

            binding.department.text = stateC.departmentName ?: ""
            binding.department.isGone = stateC.departmentName.isNullOrEmpty()
            binding.departmentGroup.isGone = stateC.departmentName.isNullOrEmpty()

            binding.error.text = stateC.error ?: ""
            binding.error.isGone = stateC.error.isNullOrEmpty()
        }
    }
}

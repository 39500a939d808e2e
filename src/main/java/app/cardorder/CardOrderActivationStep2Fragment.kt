/*
 * Shows the second step, where receipt of the new card is confirmed. The CardOrder comes from the
 * fragment arguments under "card". Its number is cut to twelve characters, padded with '*', and
 * shown in groups of four. The two buttons share KeyboardDismissListener, told apart by codes 0
 * and 1, and the edit text takes focus when the view is created.
 */
package app.cardorder

import app.cardorder.KeyboardDismissListener as KeyboardDismissListenerOnClick
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.elrovel.R
import com.elrovel.databinding.CardOrderActivationStep2Binding
import elrovel.ui.kit.KitBottomSheetDialogFragment
import model.cardorder.CardOrder

/**
 * Диалог подтверждения получения новой карты.
 *
 */
class CardOrderActivationStep2Fragment : KitBottomSheetDialogFragment() {

    val binding by viewBinding { fragment: Fragment ->
        CardOrderActivationStep2Binding.bind(fragment.requireView())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.card_order_activation__step_2, container, false)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Throws if the arguments are missing or hold no CardOrder under "card".
        val card = requireArguments().getParcelable<CardOrder>("card")!!
        val cardNumber = card.maskedCardNumber
        // First 12 digits without spaces, padded with '*' up to 12 characters
        val maskedCardNumber = if (cardNumber != null) {
            // For example, "1234 56" loses its spaces to become "123456", which is then padded to
            // "123456******".
            cardNumber.replace(" ", "").let { it.substring(0, minOf(it.length, 12)) }.padEnd(12, '*')
        } else {
            "570127******"
        }

        val n = 4
        // Rounds up the division, so a length of 12 gives 3 groups and a length of 13 would give
        // 4.
        val i = maskedCardNumber.length / n +
                (if (maskedCardNumber.length % n == 0) 0 else 1)
        // This read-only list builds each four-character chunk plus a trailing space on access.
        // Folding it turns "123456******" into "1234 56** **** ", with the last space kept.
        val list = object : AbstractList<String>() {
            override val size: Int get() = i
            override fun get(index: Int) = maskedCardNumber
                .substring(index * n, minOf((index + 1) * n, maskedCardNumber.length)) + " "
        }

        if (list.isNotEmpty()) {
            binding.viewCardNumber.text = list.fold("") { acc, s -> acc + s }
        } else {
            binding.viewCardNumber.text = "5701 27** **** "
        }

        binding.viewButton.setOnClickListener(KeyboardDismissListenerOnClick(this, 0))
        binding.viewButtonSuccess.setOnClickListener(KeyboardDismissListenerOnClick(this, 1))

        // Focusing the edit text puts input there as soon as the sheet opens.
        binding.editText.requestFocus()
    }

    companion object {
        /** The delegated properties of this class, as Kotlin lists them for Java callers. */
        @JvmField
        val properties = arrayOf<kotlin.reflect.KProperty<*>>(CardOrderActivationStep2Fragment::binding)
    }
}

/*
 * Shows a card number field that formats input through a slot mask, picks a payment-system icon
 * from the typed digits and reports each change to a caller. onViewCreated builds the mask watcher
 * and attaches it to the edit text, with cardNumberListener as its listener. That listener updates
 * the icon and calls onCardNumberChanged. stateRenderer later draws a CardNumberInputWidgetState:
 * it reattaches or detaches the same watcher depending on the editable flag, writes the supplied
 * number directly when the field is locked, and shows the error text. Both paths share
 * formatWatcher, so render must not run before onViewCreated has assigned it.
 */
package app.cardinput

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import by.kirich1409.viewbindingdelegate.viewBinding
import app.mask.SlotMask
import app.mask.TextChangeListener
import app.mvi.MviView
import app.slot.Slots
import app.store.CopyableState
import app.text.CaretCalculator
import app.watcher.CardFormatWatcher
import app.watcher.MaskFormatWatcher
import com.elrovel.R
import com.elrovel.databinding.ComponentCardNumberBinding
import io.card.payment.CardType

class CardNumberInputFragment : Fragment(R.layout.component__card_number) {

    /**
     * Bound from the fragment's current view by CardNumberBindingFactory, so it is usable only
     * between view creation and view destruction.
     */
    private val binding: ComponentCardNumberBinding by viewBinding(CardNumberBindingFactory())
    /**
     * Assigned in onViewCreated; because it is lateinit, reading it any earlier throws.
     */
    private lateinit var formatWatcher: CardFormatWatcher

    /**
     * Receives the formatted text with its spaces, or an empty string when the text is null. It is
     * invoked only while the edit text has focus, so updates made while the field is unfocused are
     * not reported.
     */
    var onCardNumberChanged: ((String?) -> Unit)? = null


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Card number mask: four groups of four slots separated by spaces
        val slots = arrayOf(
            Slots.leadingDigit(),
            Slots.digit(),
            Slots.digit(),
            Slots.digit(),
            Slots.separator(' ').apply { withTags(14779) },
            Slots.digit(),
            Slots.digit(),
            Slots.digit(),
            Slots.digit(),
            Slots.separator(' ').apply { withTags(14779) },
            Slots.digit(),
            Slots.digit(),
            Slots.digit(),
            Slots.digit(),
            Slots.separator(' ').apply { withTags(14779) },
            Slots.digit(),
            Slots.digit(),
            Slots.digit(),
            Slots.digit()
        )
        // The mask has nineteen slots: sixteen digits, the first of them a leadingDigit, plus a
        // space separator after each fourth digit except the last.
        formatWatcher = MaskFormatWatcher(SlotMask(slots, true))
        // cardNumberListener is a property initialised when the fragment is constructed, so it
        // already exists here even though it is declared further down.
        formatWatcher.listener = cardNumberListener
        formatWatcher.attachTo(binding.editText)
    }


    private val cardNumberListener: TextChangeListener = object : TextChangeListener() {
        override fun onTextFormatted(formatter: CardFormatWatcher, s: String?) {
            val number = s ?: ""
            // Text containing an asterisk leaves the current icon unchanged; only numbers without
            // asterisks are classified.
            if (!number.contains("*")) {
                // Spaces are stripped before the lookup, so "5500 00" is checked as "550000"; a
                // null result is handled as UNKNOWN.
                when (CardType.fromCardNumber(number.replace(" ", "")) ?: CardType.UNKNOWN) {
                    // Only MASTERCARD, VISA and MAESTRO set a drawable, with MAESTRO reusing the
                    // Mastercard icon; every other type clears the icon.
                    CardType.AMEX ->
                        binding.viewPaymentSystemIcon.setImageDrawable(null)
                    CardType.DINERSCLUB ->
                        binding.viewPaymentSystemIcon.setImageDrawable(null)
                    CardType.DISCOVER ->
                        binding.viewPaymentSystemIcon.setImageDrawable(null)
                    CardType.JCB ->
                        binding.viewPaymentSystemIcon.setImageDrawable(null)
                    CardType.MASTERCARD ->
                        binding.viewPaymentSystemIcon.setImageDrawable(loadDrawable(R.drawable.icon__mastercard))
                    CardType.VISA ->
                        binding.viewPaymentSystemIcon.setImageDrawable(loadDrawable(R.drawable.icon__visa))
                    CardType.MAESTRO ->
                        binding.viewPaymentSystemIcon.setImageDrawable(loadDrawable(R.drawable.icon__mastercard))
                    CardType.UNKNOWN ->
                        binding.viewPaymentSystemIcon.setImageDrawable(null)
                    CardType.INSUFFICIENT_DIGITS ->
                        binding.viewPaymentSystemIcon.setImageDrawable(null)
                    else ->
                        binding.viewPaymentSystemIcon.setImageDrawable(null)
                }
            }
            // Runs even when the icon step was skipped, so text containing asterisks is still
            // reported.
            if (binding.editText.hasFocus())
                onCardNumberChanged?.invoke(number)
        }

        override fun beforeFormatting(oldValue: String?, newValue: String?): Boolean = false
    }

    /**
     * Each render sets editability, text, error and the scan button from the given state alone.
     */
    val stateRenderer = object : MviView<CopyableState, app.store.Event>() {
        // Returns the fragment's view, which is null before onCreateView and after the view is
        // destroyed.
        override fun provideView(): View? = view

        override fun render(view: View, state: CopyableState) {
            // Any other CopyableState makes this cast fail with ClassCastException.
            state as CardNumberInputWidgetState
            binding.editText.let {ediText ->
                if (state.cardNumberIsEditable) {
                    // The isAttached check stops every editable render from calling attachTo
                    // again.
                    if (!formatWatcher.isAttached) {
                        formatWatcher.attachTo(ediText)
                    }
                } else {
                    if (formatWatcher.isAttached) {
                        // Removing the watcher as a text listener and clearing its textView means
                        // the watcher gets no callbacks for the text written below.
                        formatWatcher.textView?.let {
                            it.removeTextChangedListener(formatWatcher)
                            formatWatcher.textView = null
                        }
                    }
                    val oldFullText = ediText.text.toString()
                    // The state's number is used without spaces: "1234 5678" becomes "12345678",
                    // which has length 8.
                    val newFullText = state.cardNumber.replace(" ", "")
                    // Both position arguments are offset by the new length: with length 8 and
                    // selectionStart 3, the second argument is 11.
                    val newSelectionStart = CaretCalculator.caretPosition(
                        oldFullText,
                        newFullText.length + ediText.selectionStart,
                        newFullText.length,
                        0
                    )
                    // Writes the unspaced number and the computed caret into the edit text;
                    // selectionEnd gets the same length offset as selectionStart did above.
                    CardNumberFormatting.applyText(
                        oldFullText,
                        ediText.selectionEnd + newFullText.length,
                        newFullText.length,
                        0,
                        ediText,
                        newFullText,
                        newSelectionStart
                    )
                }
                // Applied after the text write, so a locked field is disabled only once its
                // content has been replaced.
                ediText.isEnabled = state.cardNumberIsEditable
            }
            binding.textInputLayout.apply {
                // A null error clears the message and also turns off the error slot.
                error = state.error
                isErrorEnabled = state.error != null
            }

            // Hidden on every render, whatever the state holds.
            binding.viewButtonScanCard.visibility = View.GONE
        }
    }



    /**
     * Needs an attached fragment to reach resources; a null drawable throws NullPointerException
     * at the !! assertion.
     */
    private fun loadDrawable(res: Int): Drawable = resources.getDrawable(res, null)!!

    /**
     * Used by the viewBinding delegate; requireView throws IllegalStateException if there is no
     * view yet.
     */
    class CardNumberBindingFactory : (Fragment) -> ComponentCardNumberBinding {
        override fun invoke(fragment: Fragment)
            = ComponentCardNumberBinding.bind(fragment.requireView())
    }
}

/*
 * Shows the first step of activating an ordered card as a bottom sheet. It reads the first order
 * from the shared card-order repository, then fills in the holder name, the shipping date and city
 * text, and the tracking number from that order. If the repository returns a null or empty list,
 * the sheet dismisses itself before touching any view. The tracking button opens a dialog to track
 * the order on the website. The next-step button is handled by a CardActionClickListener built
 * from this fragment and 1.
 */
package app.cardorder

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import by.kirich1409.viewbindingdelegate.viewBinding
import app.services.ServiceLocator
import com.elrovel.R
import com.elrovel.databinding.CardOrderActivationStep1Binding
import elrovel.ui.kit.KitBottomSheetDialogFragment
import model.cardorder.CardOrder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Диалог с информацией об заказе новой карты.
 *
 */
class CardOrderActivationStep1Fragment : KitBottomSheetDialogFragment() {

    /**
     * Binds lazily to the view returned by onCreateView, so it can only be read after that view
     * exists.
     */
    val binding by viewBinding { fragment: Fragment ->
        CardOrderActivationStep1Binding.bind(fragment.requireView())
    }

    /**
     * Set in onViewCreated from the first order; reading it before then throws because it is
     * lateinit.
     */
    lateinit var card: CardOrder

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.card_order_activation__step_1, container, false)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The two !! throw if the repository or its orders holder is null; only a null or empty
        // list leads to the dismiss below.
        val cards = ServiceLocator.cardOrderRepository!!.orders!!.value
        if (cards.isNullOrEmpty()) {
            dismiss()
            return
        }
        card = cards[0]

        val locale = Locale.getDefault()
        val firstName = card.cardHolderFirstName
        val lastName = card.cardHolderLastName
        // Each name is uppercased with the default locale, and the two are joined by one space
        // when both are present; if both are null, the text stays as in the layout.
        if (firstName != null && lastName != null) {
            binding.viewCardHolder.text =
                "${firstName.uppercase(locale)} ${lastName.uppercase(locale)}"
        } else if (firstName != null) {
            binding.viewCardHolder.text = firstName.uppercase(locale)
        } else if (lastName != null) {
            binding.viewCardHolder.text = lastName.uppercase(locale)
        }

        // Hidden by default and shown again only if a send date or a delivery city is present.
        binding.viewDateAndCityTextView.visibility = View.GONE
        if (card.sendDateTimestamp != null) {
            val timeStamp = card.sendDateTimestamp ?: 0L
            val date = Date(timeStamp)
            // The day and year are numeric, and the month is abbreviated in the default locale's
            // language.
            val stringDate = SimpleDateFormat("dd MMM yyyy", locale).format(date)
            binding.viewDateAndCityTextView.text =
                getString(R.string.fragment_card_activation_step_1__in_the_way) + " " + stringDate
            binding.viewDateAndCityTextView.visibility = View.VISIBLE
        }
        val city = card.deliveryCity
        if (city != null) {
            // With a send date, the city goes on a second line after the date text; without one, a
            // combined in-transit-and-address string comes before the city.
            if (card.sendDateTimestamp != null) {
                val date = binding.viewDateAndCityTextView.text
                val addressText =
                    getString(R.string.fragment_card_activation_step_1__address)
                binding.viewDateAndCityTextView.text = "$date\n$addressText $city"
            } else {
                val addressText = getString(R.string.fragment_card_activation_step_1__in_the_way_and_address)
                binding.viewDateAndCityTextView.text = "$addressText $city"
            }
            binding.viewDateAndCityTextView.visibility = View.VISIBLE
        }

        // The tracking label and button are always shown or hidden together.
        if (card.trackingCode != null) {
            binding.viewButtonTrackNumber.text = card.trackingCode
            binding.viewButtonTrackNumber.visibility = View.VISIBLE
            binding.viewLabelTrackNumber.visibility = View.VISIBLE
        } else {
            binding.viewButtonTrackNumber.visibility = View.GONE
            binding.viewLabelTrackNumber.visibility = View.GONE
        }

        binding.viewButtonTrackNumber.setOnClickListener {
            CardOrderTrackOnWebsiteDialog().showInFragment(this)
        }
        binding.viewButtonNextStep.setOnClickListener(CardActionClickListener(this, 1))
    }

    companion object {
        /** The delegated properties of this class, as Kotlin lists them for Java callers. */
        @JvmField
        val properties = arrayOf<kotlin.reflect.KProperty<*>>(CardOrderActivationStep1Fragment::binding)
    }
}

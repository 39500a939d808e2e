/*
 * Shows one picked account, or a placeholder when there is none, plus an optional error line.
 * Rendering is driven by an MVI-style state listener whose render receives an AccountPickerState.
 * Tapping the card hands the fragment to a DialogClickListener. The filter and selection callbacks
 * are public slots for callers to set.
 */
package app.account.ui

import account.Account
import account.AccountType
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import by.kirich1409.viewbindingdelegate.viewBinding
import app.store.CopyableState
import app.mvi.MviView as StateListener
import app.utils.currency.LegacyCurrencyFormat
import com.elrovel.R
import com.elrovel.databinding.ComponentAccountPickerBinding
import elrovel.player.ui.DialogClickListener

class AccountPickerFragment : Fragment(R.layout.component__account_picker) {

    val binding by viewBinding(PickerBindingFactory())

    var filter: ((Account)->Boolean)? = null

    var onAccountSelected: ((Account)->Unit)? = null

    val stateListener = object : StateListener<CopyableState, app.store.Event>() {
        // Returns null before the view is created and after it is destroyed.
        override fun provideView() = this@AccountPickerFragment.view

        override fun render(view: View, state: CopyableState) {

            // The cast throws ClassCastException if any other CopyableState is passed.
            state as AccountPickerState

            val account = state.account

            // Exactly one of the account layout and the placeholder is visible after this.
            if(account == null) {
                binding.viewAccountLayout.visibility = View.GONE
                binding.viewPlaceHolder.visibility = View.VISIBLE
            }
            else {
                binding.viewPlaceHolder.visibility = View.GONE
                binding.viewAccountLayout.visibility = View.VISIBLE
            }

            binding.icon.setImageResource(
                when(account?.accountType ?: AccountType.Unknown) {
                    AccountType.CardDebit -> R.drawable.icon__transaction_type__card_debit
                    AccountType.CardVirtual -> R.drawable.icon__transaction_type__card_virtual
                    AccountType.WalletCryptoCurrency -> R.drawable.icon__transaction_type__bitcoin
                    else -> R.drawable.icon__transaction_type__wallet
                }
            )

            binding.name.text = account?.name ?: ""
            binding.number.text = account?.maskedNumber ?: ""
            // Balance and currency may both be null here, and the formatter decides how that
            // prints.
            binding.balance.text = LegacyCurrencyFormat.formatWithCurrency(account?.balance, account?.currency, false, false)
            binding.currency.text = account?.currency ?: ""

            binding.error.text = state.error

            // The check reads back the view's text, so a null error and an empty error both hide
            // the line.
            if(binding.error.text.isNullOrEmpty()) {
                binding.error.visibility = View.GONE
            }
            else {
                binding.error.visibility = View.VISIBLE
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.card.setOnClickListener(DialogClickListener(this))
    }

    private class PickerBindingFactory : (Fragment) -> ComponentAccountPickerBinding {
        override fun invoke(fragment: Fragment): ComponentAccountPickerBinding {
            return ComponentAccountPickerBinding.bind(fragment.requireView())
        }
    }
}

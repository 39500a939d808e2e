/*
 * Shows the user's selected account on a dashboard card and redraws it each time the shared
 * repository's selectedAccount flow emits. Collection runs in the view lifecycle scope when one is
 * available. The binding comes from the fragment's view through a small factory, so it is only
 * read once the view exists.
 */
package app.account.ui

import account.AccountType
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import by.kirich1409.viewbindingdelegate.viewBinding
import app.payout.getViewLifecycleScopeOrNull
import app.services.ServiceLocator
import com.elrovel.R
import com.elrovel.databinding.DashboardAccountBinding
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class AccountCardFragment : Fragment(R.layout.dashboard__account) {

    private val binding by viewBinding(CardBindingFactory())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // If no scope is returned, nothing is collected and the card keeps its layout defaults.
        getViewLifecycleScopeOrNull()?.launch {
            // Both the repository and its flow are force-unwrapped, so this throws if either is
            // null when the view is created.
            ServiceLocator.accountSelectedByUserRepository!!.selectedAccount!!.collect {

                val iconRes = when (it?.accountType) {
                    AccountType.CardDebit -> R.drawable.icon__transaction_type__card_debit
                    AccountType.CardVirtual -> R.drawable.icon__transaction_type__card_virtual
                    AccountType.WalletCryptoCurrency -> R.drawable.icon__transaction_type__bitcoin
                    else -> R.drawable.icon__transaction_type__wallet
                }

                // A null account blanks every text field, e.g. currency becomes an empty string.
                val currency = it?.currency ?: ""
                val number = it?.maskedNumber ?: ""
                val balance = it?.balance ?: ""
                val name = it?.name ?: ""

                binding.run {
                    icon.setImageResource(iconRes)
                    // The shimmer stands in while no account is selected yet
                    if (it == null) {
                        shimmer.startShimmer()
                        shimmer.isVisible = true
                    } else {
                        shimmer.stopShimmer()
                        shimmer.isVisible = false
                    }
                    this.currency.text = currency
                    this.number.text = number
                    this.balance.text = balance
                    this.name.text = name
                }
            }
        }
    }

    /**
     * Binds to the already-inflated view, and requireView throws if there is no view at that
     * moment.
     */
    private class CardBindingFactory : (Fragment) -> DashboardAccountBinding {
        override fun invoke(fragment: Fragment): DashboardAccountBinding {
            return DashboardAccountBinding.bind(fragment.requireView())
        }
    }
}

/*
 * A bottom sheet that lists wallet and card accounts, kept only if accountFilter accepts them, and
 * reports the tapped one. onViewCreated sets up the RecyclerView with AccountPickerAdapter and a
 * divider decoration, then collects the repository's wallet and card flows combined. Each emission
 * is sorted, grouped by account type and flattened into a header string followed by that group's
 * accounts, in a fixed type order, and is then passed to the adapter. A tap calls
 * accountSelectedListener, if any, and then dismisses the dialog.
 */
package ui.accountpicker

import account.Account
import androidx.core.content.res.ResourcesCompat
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import account.AccountType
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.payout.getViewLifecycleScopeOrNull
import app.services.ServiceLocator
import com.elrovel.R
import com.elrovel.databinding.AccountPickerBinding
import by.kirich1409.viewbindingdelegate.viewBinding
import elrovel.ui.kit.KitBottomSheetDialogFragment
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import ok.RecyclerViewAdapter

/**
 * Allow choose [Account]
 *
 * - client MUST set [accountFilter]
 * - client MAY set [accountSelectedListener]
 */
class AccountPickerDialogFragment : KitBottomSheetDialogFragment() {

    /**
     * Optional listener of the chosen account
     */
    var accountSelectedListener: ((account: Account) -> Unit)? = null

    /**
     * This listener must be set from client so that to filter out accounts which client doesn't need
     */
    var accountFilter: ((account: Account) -> Boolean)? = null

    /**
     * The binding attaches to the root view that onCreateView already inflated, so it is only
     * valid while that view exists.
     */
    private val binding by viewBinding(BindingFactory())

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.account_picker, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val context = requireContext()
        with(binding.list) {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = AccountPickerAdapter().apply {
                // The callback is set inside apply before any holder exists, so every holder
                // receives it.
                onAccountClick  = { accountSelectedListener?.invoke(it); dismiss() }
            }

            // divider of 1dp with 16dp side margins, left out around headers
            val dividerBuilder = HorizontalDividerItemDecoration.Builder(requireContext())
            // The 1dp divider is converted to pixels and truncated; at a density of 2.625 it is
            // 2.625 px, which becomes 2.
            dividerBuilder.size(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    1f,
                    resources.displayMetrics
                ).toInt()
            )
            // The 16dp side margin is truncated the same way; at a density of 2.0 it is 32 px on
            // each side.
            val margin = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                16f,
                resources.displayMetrics
            ).toInt()
            dividerBuilder.margin(margin, margin)
            dividerBuilder.color(ResourcesCompat.getColor(resources, R.color.gray15, null))
            // This hides the divider on header rows, on rows just before a header and on the last
            // row.
            dividerBuilder.visibilityProvider(HeaderDividerPredicate())

            addItemDecoration(dividerBuilder.build())
        }

        // Repository -> UI
        getViewLifecycleScopeOrNull()?.launchWhenCreated {
            // With no view lifecycle scope, nothing is launched and the list stays empty; the
            // repository or either flow being null throws here.
            val walletAccounts = ServiceLocator.accountRepository!!.walletAccounts!!
            val cardAccounts = ServiceLocator.accountRepository!!.cardAccounts!!
            // combine emits only once both flows have emitted, and then again with the latest pair
            // on each new value; wallets come first in the merged list.
            walletAccounts.combine(cardAccounts) { wallets, cards ->
                val accounts = mutableListOf<Account>()
                // accountFilter is called with !!, so an unset filter throws as soon as either
                // list is non-empty.
                accounts.addAll(wallets.filter { accountFilter!!.invoke(it) })
                accounts.addAll(cards.filter { accountFilter!!.invoke(it) })
                accounts
            }
                .collect { value ->
                    // Update adapter with new data when data changes
                    val data = mutableListOf<Any>()

                    // Group accounts

                    value
                        // Sort before grouping so that every group keeps the sort order
                        .sortedBy { it.sortOrder }
                        .groupBy { it.accountType }.also { groups ->

                        // Every group is preceded by its header
                        // Headers are Strings

                        // Wallets

                        groups[AccountType.WalletUS]
                            ?.let {
                                // sortedBy is stable and groupBy keeps encounter order, so each
                                // group stays sorted. Types with no accounts get no header.
                                data.add("US ${getString(R.string.fragment_navigation_bar_left__header_wallets)}")
                                data.addAll(it)
                            }

                        // EU wallets reuse the wallets string with an EU prefix instead of US.
                        groups[AccountType.WalletEU]
                            ?.let {
                                data.add("EU ${getString(R.string.fragment_navigation_bar_left__header_wallets)}")
                                data.addAll(it)
                            }

                        // Digital
                        groups[AccountType.WalletDigitalCurrency]
                            ?.let {
                                data.add(getString(R.string.fragment_navigation_bar_left__header_digital_currency))
                                data.addAll(it)
                            }

                        // Crypto wallet
                        groups[AccountType.WalletCryptoCurrency]
                            ?.let {
                                data.add(getString(R.string.fragment_navigation_bar_left__header_crypto_currency))
                                data.addAll(it)
                            }

                        // Debit cards

                        groups[AccountType.CardDebit]
                            ?.let {
                                data.add(getString(R.string.fragment_navigation_bar_left__header_debit_cards))
                                data.addAll(it)
                            }

                        // Virtual cards

                        groups[AccountType.CardVirtual]
                            ?.let {
                                data.add(getString(R.string.fragment_navigation_bar_left__header_virtual_cards))
                                data.addAll(it)
                            }


                        // Other account types

                        groups[AccountType.Unknown]
                            ?.let {
                                // Only the seven types named here reach the data list; an account
                                // of any other type is left out.
                                data.add(getString(R.string.fragment_navigation_bar_left__header_other))
                                data.addAll(it)
                            }
                    }

                    // Consume data

                    @Suppress("UNCHECKED_CAST")
                    (binding.list.adapter as RecyclerViewAdapter<RecyclerView.ViewHolder>).updateItems(data)
                }
        }

    }

    /**
     * requireView throws if the binding is requested before the view exists or after it is
     * destroyed.
     */
    private class BindingFactory : (Fragment) -> AccountPickerBinding {
        override fun invoke(fragment: Fragment): AccountPickerBinding {
            return AccountPickerBinding.bind(fragment.requireView())
        }
    }
}

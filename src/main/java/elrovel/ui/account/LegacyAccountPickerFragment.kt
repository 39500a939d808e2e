/*
 * Shows one chosen account, card or wallet, as a clickable card with a placeholder when none is
 * chosen. Tapping opens an account picker dialog filtered by the compare predicate. A pick in the
 * dialog goes through setAccount, as do calls from outside. setAccount validates the account
 * against the predicate, clearing it if rejected, then schedules the change callback and the view
 * redraw through the executor manager. Because a redraw is skipped without a view, onViewCreated
 * redraws the account set earlier.
 */
package elrovel.ui.account

import android.os.Bundle
import android.view.View
import androidx.annotation.Keep
import androidx.fragment.app.Fragment
import app.callback.Callback
import java.util.function.Predicate
import app.services.ServiceLocator
import app.utils.currency.LegacyCurrencyFormat
import app.util.onClick
import com.elrovel.R
import com.elrovel.databinding.ComponentAccountPickerBinding
import by.kirich1409.viewbindingdelegate.viewBinding
import account.Account
import account.AccountType
import account.CardAccount
import account.WalletAccount
import ui.accountpicker.AccountPickerDialogFragment

/**
 * Account Picker UI
 *
 * Allows to switch accounts, choosing only one account.
 */
@Keep
class LegacyAccountPickerFragment : Fragment(R.layout.component__account_picker) {
    /**
     * Holds chosen [Account]
     */
    private var account: Account? = null
    /**
     * Receives the account as it stands after validation, so it can get null when the predicate
     * rejects the new account.
     */
    private var onAccountChanged: Callback<Account?>? = null
    /**
     * Filters the dialog list and validates setAccount; when null, onAccountValidate accepts any
     * account.
     */
    private var onComparePredicate: Predicate<Account>? = null
    /**
     * Binds to requireView, so it is usable only while the view exists; onViewUpdate checks
     * getView first.
     */
    private val binding: ComponentAccountPickerBinding by viewBinding { fragment: Fragment -> ComponentAccountPickerBinding.bind(fragment.requireView()) }

    fun getAccount(): Account? {
        return account
    }

    /**
     * Handles component view interaction, to choose account.
     */
    private fun onClickView(view: View?) {
        /* not-null */
        if (parentFragment != null && fragmentManager != null) {
            // The dialog's selection is routed through setAccount, so dialog picks get the same
            // validation and callbacks as picks from code.
            val dialog = AccountPickerDialogFragment()
            dialog.accountFilter = { account: Account -> onComparePredicate!!.test(account) }
            dialog.accountSelectedListener = { account: Account -> setAccount(account) }
            dialog.setCancelable(true)
            dialog.showInFragment(this)
        }
    }

    /**
     * Updates component view with correct information about given account.
     *
     * @see ComponentAccountPickerBinding
     */
    private fun onViewUpdate() {
        if (getView() != null) {
            if (account != null) {
                // Icon depends on accountType; for example CardVirtual shows the virtual-card
                // icon, and any type other than the three listed shows the wallet icon.
                binding.icon.setImageResource(when (account!!.accountType) {
                    AccountType.CardDebit -> R.drawable.icon__transaction_type__card_debit
                    AccountType.CardVirtual -> R.drawable.icon__transaction_type__card_virtual
                    AccountType.WalletCryptoCurrency -> R.drawable.icon__transaction_type__bitcoin
                    else -> R.drawable.icon__transaction_type__wallet
                })
                // A card takes its name and balance from its linked wallet but its number and
                // currency from the card itself; any non-card account is cast to WalletAccount.
                if (account is CardAccount) {
                    val card = account as CardAccount
                    binding.name.setText(card.wallet!!.name)
                    binding.number.setText(card.maskedNumber)
                    val currencyCode = card.currency
                    binding.currency.setText(currencyCode)
                    binding.balance.setText(LegacyCurrencyFormat.formatWithCurrency(card.wallet!!.balance, currencyCode, false, false))
                } else {
                    val wallet = account as WalletAccount
                    binding.name.setText(wallet.name)
                    binding.number.setText(wallet.maskedNumber)
                    val currencyCode = wallet.currency
                    binding.currency.setText(currencyCode)
                    binding.balance.setText(LegacyCurrencyFormat.formatWithCurrency(wallet.balance, currencyCode, false, false))
                }
                // Placeholder and account layout are always shown one at a time.
                binding.viewPlaceHolder.setVisibility(View.GONE)
                binding.viewAccountLayout.setVisibility(View.VISIBLE)
            } else {
                binding.viewAccountLayout.setVisibility(View.GONE)
                binding.viewPlaceHolder.setVisibility(View.VISIBLE)
            }
        }
    }

    /**
     * Returns false only when an account is set and a predicate rejects it, clearing the account;
     * a null account or null predicate returns true.
     */
    fun onAccountValidate(): Boolean {
        if (account != null) {
            if (onComparePredicate != null) {
                if (!onComparePredicate!!.test(account!!)) {
                    account = null
                    return false
                }
            }
        }
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.card.onClick { v -> onClickView(v) }
        onViewUpdate()
    }

    /**
     * Selects account to display data.
     *
     * Account can be null.
     */
    fun setAccount(account: Account?): LegacyAccountPickerFragment {
        this.account = account
        // The result is ignored, but the account may now be null; e.g. a predicate accepting only
        // cards plus setAccount(wallet) leaves null, and the placeholder is shown.
        onAccountValidate()
        if (onAccountChanged != null) {
            // getAccount is read when the task runs, so a later setAccount before it runs is what
            // the callback sees.
            ServiceLocator.executorManager!!.execute { onAccountChanged!!.accept(getAccount()) }
        }
        ServiceLocator.executorManager!!.execute { onViewUpdate() }
        return this
    }

    /**
     * Sets account chosen listener, Consumer receives chosen account from user.
     *
     * @see Callback
     */
    fun setOnAccountChangedConsumer(onAccountChanged: Callback<Account?>?): LegacyAccountPickerFragment {
        this.onAccountChanged = onAccountChanged
        return this
    }

    /**
     * Does not revalidate the current account; the predicate applies from the next setAccount or
     * onAccountValidate call.
     */
    fun setOnComparePredicate(onComparePredicate: Predicate<Account>?) {
        this.onComparePredicate = onComparePredicate
    }
}

/*
 * Fills one account-picker row from an Account: an icon chosen by account type, the name, the
 * masked number, the balance and the currency code. The balance string is formatted with as many
 * fraction digits as the matching currency record gives. Row clicks go to an optional listener.
 * bind stores the item in a field, so a recycled row always reports the account it currently
 * shows.
 */
package ui.accountpicker

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.services.ServiceLocator
import com.elrovel.R
import com.elrovel.databinding.AccountPickerAccountBinding
import account.Account
import account.AccountType
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale
import app.recycler.BaseViewHolder
import app.util.onClick

class AccountPickerViewHolder(view: View) : BaseViewHolder(view) {

    /**
     * Each requireChild call throws, naming the missing id, before the generated binding is built
     * from the same view.
     */
    private val binding = run {
        val balance: AppCompatTextView = view.requireChild(R.id.balance)
        val currency: AppCompatTextView = view.requireChild(R.id.currency)
        val icon: AppCompatImageView = view.requireChild(R.id.icon)
        val name: AppCompatTextView = view.requireChild(R.id.name)
        val number: AppCompatTextView = view.requireChild(R.id.number)
        AccountPickerAccountBinding.bind(view)
    }
    /**
     * This is the last bound account. The click handler set in bind reads it.
     */
    private var account: Account? = null

    /**
     * When this is null, a click does nothing.
     */
    var onAccountClickListener: ((Account) -> Unit)? = null

    override fun bind(item: Any?) {
        // Passing null or a non-Account item throws here.
        val account = item as Account
        this.account = account

        binding.icon.setImageResource(
            when (account.accountType) {
                AccountType.CardDebit -> R.drawable.icon__transaction_type__card_debit
                AccountType.CardVirtual -> R.drawable.icon__transaction_type__card_virtual
                AccountType.WalletCryptoCurrency -> R.drawable.icon__transaction_type__bitcoin
                else -> R.drawable.icon__transaction_type__wallet
            }
        )
        binding.name.text = account.name
        binding.number.text = account.maskedNumber

        // A null or non-numeric balance becomes null, which leaves the balance text empty.
        val bigDecimal = account.balance?.toBigDecimalOrNull()
        val currency = ServiceLocator.currencyRepository!!.readBlocking {
            findCurrency(account.currency)
        }
        // If no currency matches the code, zero fraction digits are used.
        val decimals = currency?.count ?: 0

        // The US locale fixes the decimal separator as a point. For example, "1234567.5" with 2
        // digits shows as "1 234 567.50". With 0 digits it is rounded half-even to "1 234 568".
        val decimalFormat = NumberFormat.getNumberInstance(Locale.US) as DecimalFormat
        binding.balance.text =
            if (bigDecimal == null)
                ""
            else {
                with(decimalFormat) {
                    // decimalFormatSymbols returns a copy, so the changed copy must be assigned
                    // back for the space separator to take effect.
                    decimalFormatSymbols = decimalFormatSymbols.apply {
                        groupingSeparator = ' '
                    }

                    isDecimalSeparatorAlwaysShown = false
                    isGroupingUsed = true
                    minimumFractionDigits = decimals
                    maximumFractionDigits = decimals

                    decimalFormat.format(bigDecimal)
                }
            }

        binding.currency.text = account.currency

        // The listener is re-set on every bind and reads the field rather than the local value.
        binding.root.onClick {
            onAccountClickListener?.invoke(this@AccountPickerViewHolder.account!!)
        }
    }

    // Looks up a required child view of the item layout, failing with the id's resource name
    private fun <T : View> View.requireChild(id: Int): T =
        ViewBindings.findChildViewById<T>(this, id)
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))
}

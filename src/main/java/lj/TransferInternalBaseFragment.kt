/*
 * A transfer screen between two accounts. It adds a destination account picker as a child fragment
 * alongside the source selection from TransferBaseFragment, and can preselect a destination from
 * the ACCOUNT_TO_ID argument. When the destination matches the source, the destination is cleared.
 * The form stays invalid until a destination is chosen. Subclasses can change the picker label and
 * which accounts the picker allows.
 */
package lj

import account.Account
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.services.ServiceLocator
import app.transfer2.TransferBaseFragment
import com.elrovel.R
import com.google.android.material.textview.MaterialTextView
import elrovel.ui.account.LegacyAccountPickerFragment

abstract class TransferInternalBaseFragment : TransferBaseFragment() {

    private var accountPicker2: LegacyAccountPickerFragment? = null

    override fun createContentView(container: ViewGroup): View {
        return LayoutInflater.from(context).inflate(
            R.layout.legacy__fragment_transaction__internal__transfer_between_accounts,
            container, /* attachToRoot=*/ false
        )
    }

    /**
     * The transit wallet is shown only once a destination is chosen. transitWalletView must
     * already be set by the base class, or the !! throws.
     */
    override fun showTransitWallet() {
        if (selectedAccount2 != null) {
            super.showTransitWallet()
        } else {
            transitWalletView!!.visibility = View.GONE
        }
    }

    open fun getAccountLabel2(): String {
        return getString(R.string.account)
    }

    /**
     * Stays null until onViewCreated creates the picker, and after that whenever no account is
     * picked.
     */
    val selectedAccount2: Account? get() {
        return if (accountPicker2 != null) accountPicker2!!.getAccount() else null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (view.findViewById<View>(R.id.Fragment_Transaction_TransferBetweenAccounts_AccountPicker_To_Label) as MaterialTextView).text = getAccountLabel2()

        LegacyAccountPickerFragment()
            .also {
                accountPicker2 = it
                // The default predicate accepts every account.
                it.setOnComparePredicate(this::isDestinationAccountEnabled)
                it.setOnAccountChangedConsumer(this::onAccountChanged)

                val transaction = childFragmentManager.beginTransaction()
                transaction.replace(
                    R.id.Fragment_Transaction_TransferBetweenAccounts_AccountPicker_To,
                    it, null
                )
                transaction.commit()
            }

        val args = arguments
        if (args != null) {
            val accountToId = args.getLong("ACCOUNT_TO_ID")
            // Bundle.getLong returns 0 for a missing key, so a missing key and an explicit 0 both
            // mean no preselected destination.
            if (accountToId != DEFAULT_VALUE.toLong()) {
                val account = ServiceLocator.accountRepository!!.readBlocking {
                    findAccountById(accountToId)
                }
                // An id that matches no account leaves the picker empty.
                if (account != null) {
                    accountPicker2?.setAccount(account)
                }
            }
        }
    }

    open fun isDestinationAccountEnabled(account: Account): Boolean {
        return true
    }

    override fun onAccountChanged(account: Account?) {
        // If source and destination have the same id, the destination is cleared. For example,
        // source 5 with destination 5 resets the picker, while source 5 with destination 7
        // refreshes the wallet, rate and amount. A missing account on either side also takes the
        // refresh path.
        if (selectedAccount == null || selectedAccount2 == null || selectedAccount!!.id != selectedAccount2!!.id) {
            showTransitWallet()
            refreshRate()
            resetAmountState()
        } else {
            accountPicker2?.setAccount(null)
        }
    }

    /**
     * Without a destination the form is invalid, whatever the base class checks report.
     */
    override val isFormValid: Boolean
        get() = if (selectedAccount2 == null) false else super.isFormValid

    companion object {
        const val DEFAULT_VALUE = 0
    }
}

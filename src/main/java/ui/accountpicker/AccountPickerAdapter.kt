/*
 * Shows accounts and plain-string headers in one list, returning a layout resource id per item
 * that createItemViewHolder later inflates as its viewType. Account rows get the adapter's
 * onAccountClick callback and header rows use TextItemViewHolder. Any other item class, or an
 * unknown viewType, throws IllegalStateException.
 */
package ui.accountpicker

import account.Account
import android.view.LayoutInflater
import android.view.ViewGroup
import com.elrovel.R
import app.recycler.BaseViewHolder
import ok.RecyclerViewAdapter

class AccountPickerAdapter : RecyclerViewAdapter<BaseViewHolder>() {

    // <editor-fold desc="API">
    var onAccountClick: ((account: Account) -> Unit)? = null
    // </editor-fold>

    override fun getItemLayout(item: Any): Int =
        when (item) {
            is Account -> R.layout.account_picker__account
            is String -> R.layout.account_picker__header
            else -> throw IllegalStateException()
        }

    override fun createItemViewHolder(
        viewType: Int,
        layoutInflater: LayoutInflater,
        container: ViewGroup?
    ): BaseViewHolder {
        // viewType is treated as a layout resource id here, matching the values getItemLayout
        // returns.
        val rootView = layoutInflater.inflate(viewType, container, false)

        return when (viewType) {
            R.layout.account_picker__account -> AccountPickerViewHolder(
                rootView
            ).apply {
                // The callback is copied into each holder when it is created, so reassigning
                // onAccountClick later does not reach holders that already exist.
                onAccountClickListener = onAccountClick
            }
            R.layout.account_picker__header -> TextItemViewHolder(
                rootView
            )
            else -> throw IllegalStateException()
        }
    }

}

/*
 * Picker state made of an account and an error; clone is a shallow copy sharing the same Account.
 */
package app.account.ui

import account.Account
import app.store.CopyableState

data class AccountPickerState(

    var account: Account? = null,

    var error: String? = null

) : CopyableState {

    override fun clone(): CopyableState {
        return copy(account = account, error = error)
    }
}

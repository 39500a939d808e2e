package app.account.ui

import account.Account
import app.schema.Syncable

class AccountSelectionLambda(val picker: AccountPickerFragment) : (Account) -> Unit {

    override fun invoke(account: Account) {

        // Only syncable accounts are handed on to the selection callback
        if (account is Syncable) {
            // The callback is read at call time and must be set once a syncable account can
            // arrive.
            picker.onAccountSelected!!(account)
        }

    }
}

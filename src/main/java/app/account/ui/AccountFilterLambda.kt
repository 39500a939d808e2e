/*
 * Forwards each account test to the picker's filter, read at call time.
 */
package app.account.ui

import account.Account

class AccountFilterLambda(val picker: AccountPickerFragment) : (Account) -> Boolean {

    override fun invoke(account: Account) = picker.filter!!(account)
}

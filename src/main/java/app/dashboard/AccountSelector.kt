/*
 * Function object that passes the given account to the selected-account repository's
 * selectAccount.
 */
package app.dashboard

import account.Account
import app.services.ServiceLocator

internal object AccountSelector : (Account) -> Unit {

    override fun invoke(p1: Account) {
        ServiceLocator.accountSelectedByUserRepository!!.selectAccount(p1)
    }
}

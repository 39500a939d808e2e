/*
 * Account predicate that accepts every account by returning true.
 */
package app.dashboard

import account.Account

internal object AlwaysTrueFilter: (Account) -> Boolean {

    override fun invoke(p1: Account): Boolean = true
}

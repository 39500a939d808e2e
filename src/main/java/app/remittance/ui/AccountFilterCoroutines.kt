package app.remittance.ui

import account.Account
import elrovel.data.repository.AvailableTransferRepository.AvailableTransferAccessor
import kotlin.coroutines.Continuation

/**
 * The account filter as a block for AvailableTransferRepository.readBlocking: true when the
 * account may send a GCC cash remittance (see accountFilter).
 */
fun AccountFilterCoroutine(
    account: Account,
    continuation: Continuation<*>?
): suspend AvailableTransferAccessor.() -> Boolean = { accountFilter(this, account) }

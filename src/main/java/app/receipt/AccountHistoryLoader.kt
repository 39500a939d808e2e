/*
 * Builds a suspend lambda that looks up account history on a repository reader by the account id,
 * parsed only when the lambda runs.
 */
package app.receipt

import elrovel.data.repository.AccountHistoryRealmRepository

internal fun loadAccountHistory(args: TransferReceiptFragment.Arguments): suspend AccountHistoryRealmRepository.Reader.() -> Any? =
  { findById(java.lang.Long.parseLong(args.accountId)) }

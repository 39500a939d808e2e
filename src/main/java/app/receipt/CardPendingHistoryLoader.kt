/*
 * Builds a suspend lambda that looks up pending card history on a repository accessor by the card
 * id, parsed only when the lambda runs.
 */
package app.receipt

import elrovel.data.repository.CardPendingHistoryRepository

internal fun loadCardPendingHistory(args: TransferReceiptFragment.Arguments): suspend CardPendingHistoryRepository.PendingHistoryAccessor.() -> Any? =
  { findPendingHistory(java.lang.Long.parseLong(args.cardId)) }

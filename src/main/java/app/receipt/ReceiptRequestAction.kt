/*
 * Chooses which history to request once progress shows, preferring the account over the card.
 */
package app.receipt

import app.progress.ProgressFragment.TransitionResult.ShowResult

internal class ReceiptRequestAction(private val args: TransferReceiptFragment.Arguments, private val fragment: TransferReceiptFragment) : (ShowResult) -> Unit {

  override fun invoke(result: ShowResult) {

    val accountId = args.accountId
    // An account id wins even when a card id is also set; for example, accountId "" and cardId
    // "42" dispatches CardPendingHistoryRequested("42").
    if (!accountId.isNullOrEmpty()) {
      fragment.precheckAccounts!!
        .dispatch(
          TransferReceiptEvent.AccountHistoryRequested(accountId)
        )
      return
    }

    val cId = args.cardId
    // With neither id present the receipt has nothing to load, so this fails fast.
    if (cId.isNullOrEmpty()) {
      throw IllegalStateException()
    } else
      fragment.precheckAccounts!!
        .dispatch(TransferReceiptEvent.CardPendingHistoryRequested(cId))

  }

}

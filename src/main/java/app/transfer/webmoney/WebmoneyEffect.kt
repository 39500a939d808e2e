/*
 * Effects handled by TransferOutgoingWebmoneyEffectHandler: a fee summary request and a validation
 * request.
 */
package app.transfer.webmoney

import account.Account
import app.store.Effect
import java.math.BigDecimal

  sealed class WebmoneyEffect : Effect {
  data class SummaryRequest(
    val account: Account?,
    val fallbackAccountID: String?,
    val webMoneyWalletNumber: String?,
    val amountTo: BigDecimal?
  ) : WebmoneyEffect()

  /**
   * Unlike SummaryRequest, every field except protectionCode is non-null.
   */
  data class ValidateRequest(
    val accountID: String,
    val webmoneyWalletNumber: String,
    val purposeOfPayment: String,
    val protectionCode: String?,
    val protectionDays: Int,
    val amountTo: String
  ) : WebmoneyEffect()
}

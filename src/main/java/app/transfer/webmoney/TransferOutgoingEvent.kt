/*
 * Defines the closed set of events for the outgoing webmoney transfer screen: an Init with
 * optional starting values, one event per edited field, navigation and reset actions, summary and
 * validation-error payloads, and the final transfer request. Because the class is sealed, a when
 * over it can be exhaustive.
 */
package app.transfer.webmoney

import account.Account
import app.store.Event
import java.math.BigDecimal

sealed class TransferOutgoingEvent : Event {

    /**
     * Every Init field defaults to null, so Init() carries no values; amountTo stays a raw string
     * here, unlike the BigDecimal in TransferRequest.
     */
    data class Init(
        val accountID: String? = null,
        val webmoneyWalletNumber: String? = null,
        val purposeOfPayment: String? = null,
        val protectionCode: String? = null,
        val amountTo: String? = null,
    ) : TransferOutgoingEvent()

    object Cancel : TransferOutgoingEvent()

    object Back : TransferOutgoingEvent()

    data class SummaryResponse(
        val fee: BigDecimal?,
        val feeCurrency: String?,
        val total: BigDecimal?,
        val totalCurrency: String?,
        val rate: BigDecimal?
    ) : TransferOutgoingEvent()

    /**
     * Errors are kept per field as string lists, so one field can carry several messages at once.
     */
    data class ValidateErrorResponse(
        val account: List<String>,
        val amountTo: List<String>,
        val purposeOfPayment: List<String>,
        val protectionCode: List<String>,
        val webmoneyWalletNumber: List<String>,
    ) : TransferOutgoingEvent()

    data class AccountChanged(val account: Account? = null) : TransferOutgoingEvent()

    data class PurposeOfPaymentChanged(val purposeOfPayment: String?) : TransferOutgoingEvent()

    data class WebmoneyWalletNumberChanged(val webmoneyWalletNumber: String?) : TransferOutgoingEvent()

    data class AmountToChanged(val amountTo: String? = null) : TransferOutgoingEvent()

    data class ProtectionCodeChanged(val protectionCode: String?) : TransferOutgoingEvent()

    object Retry : TransferOutgoingEvent()

    /**
     * Account, amount, its currency, purpose and wallet number are required; fee, total, their
     * currencies and protection code may be null.
     */
    data class TransferRequest(
        val accountID: String,
        val amountTo: BigDecimal,
        val amountToCurrency: String,
        val fee: BigDecimal?,
        val feeCurrency: String?,
        val protectionCode: String?,
        val purposeOfPayment: String,
        val total: BigDecimal?,
        val totalCurrency: String?,
        val webmoneyWalletNumber: String
    ) : TransferOutgoingEvent()

    object Reset : TransferOutgoingEvent()
}

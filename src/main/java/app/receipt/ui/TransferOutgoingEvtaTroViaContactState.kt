/*
 * Holds the mutable screen state for an outgoing transfer to a contact. It keeps the chosen
 * account and the source and target amounts, each as text, parsed value, currency, decimal count,
 * editable flag and errors. It also keeps country, purpose, fee, rate, total and request IDs.
 * Every field has a default, so an empty instance is valid.
 */
package app.receipt.ui

import account.Account
import app.money.ExchangeRate
import app.money.Money
import app.remittance.EvtaTroContactForm
import app.store.CopyableState
import java.math.BigDecimal

/**
 * Each error field is a list that is empty when there is no error. Amount text starts as an empty
 * string, not null.
 */
data class TransferOutgoingEvtaTroViaContactState(
    var account: Account? = null,
    var accountError: List<String> = emptyList(),
    var amountFromAsString: String? = "",
    var amountFromBigDecimal: BigDecimal? = null,
    var amountFromCurrency: String? = null,
    var amountFromDecimals: Int = 0,
    var amountFromUpdatable: Boolean = true,
    var amountFromError: List<String> = emptyList(),
    var amountToAsString: String? = "",
    var amountToBigDecimal: BigDecimal? = null,
    var amountToCurrency: String? = null,
    var amountToDecimals: Int = 0,
    var amountToError: List<String> = emptyList(),
    var amountToUpdatable: Boolean = true,
    var buttonEnabled: Boolean = false,
    var countryCode: String? = null,
    var countryError: List<String> = emptyList(),
    var fee: Money? = null,
    var feeRequestID: Int = 0,
    var form: EvtaTroContactForm? = null,
    var formRequestID: Int = 0,
    var loading: Int = 0,
    var purposeOfPayment: String? = null,
    var purposeOfPaymentError: List<String> = emptyList(),
    var rate: ExchangeRate? = null,
    var rateNoticeTitle: String? = null,
    var rateNoticeDescription: String? = null,
    var total: Money? = null,
    var validationRequestID: Int = 0,
    var validation: Boolean = false,
    var stateVersion: Int = 0,
): CopyableState {

    /**
     * copy() is shallow. The clone gets its own var fields but shares the account, form, money and
     * list objects with the original.
     */
    override fun clone(): CopyableState =
        copy()

}

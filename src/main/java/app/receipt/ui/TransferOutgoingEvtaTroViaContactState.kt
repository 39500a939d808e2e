package app.receipt.ui

import account.Account
import app.money.ExchangeRate
import app.money.Money
import app.remittance.EvtaTroContactForm
import app.store.CopyableState
import java.math.BigDecimal

/**
 * Every field has a default, so the no-argument constructor gives a starting state with nothing
 * chosen, no errors and the button disabled.
 */
data class TransferOutgoingEvtaTroViaContactState(
    val account: Account? = null,
    val accountError: List<String> = emptyList(),
    val amountFromAsString: String = "",
    val amountFromBigDecimal: BigDecimal? = null,
    val amountFromCurrency: String? = null,
    val amountFromDecimals: Int = 0,
    val amountFromUpdatable: Boolean = true,
    val amountFromError: List<String> = emptyList(),
    val amountToAsString: String = "",
    val amountToBigDecimal: BigDecimal? = null,
    val amountToCurrency: String? = null,
    val amountToDecimals: Int = 0,
    val amountToError: List<String> = emptyList(),
    val amountToUpdatable: Boolean = true,
    val buttonEnabled: Boolean = false,
    val countryCode: String? = null,
    val countryError: List<String> = emptyList(),
    val fee: Money? = null,
    val feeRequestID: Int = 0,
    val form: EvtaTroContactForm? = null,
    val formRequestID: Int = 0,
    val loading: Int = 0,
    val purposeOfPayment: String? = null,
    val purposeOfPaymentError: List<String> = emptyList(),
    val rate: ExchangeRate? = null,
    val rateNoticeTitle: String? = null,
    val rateNoticeDescription: String? = null,
    val total: Money? = null,
    val validationRequestID: Int = 0,
    val validation: Boolean = false,
    override val stateVersion: Int = 0,
): CopyableState {

    /**
     * copy() with no arguments is shallow, so the clone shares the same account, form, money and
     * error list instances rather than duplicating them.
     */
    override fun clone(): CopyableState =
        copy()

}

/*
 * Holds the screen state for an outgoing transfer as a plain mutable object whose fields cover the
 * selected account, the entered amount, the rate, total and fee figures, the form fields with
 * their error lists, a loading counter value and the button flag. Copies come from clone, which
 * passes every field back through the all-defaults constructor. Equality and hashing are
 * value-based over the same 24 fields, and toString lists them in that order. Adding a field means
 * updating the constructor, clone, equals, hashCode and toString together, or copies and
 * comparisons will silently ignore it.
 */
package app.transfer.webmoney

import account.Account
import app.store.CopyableState
import java.math.BigDecimal

/**
 * Every property is a var, so a holder of any instance, including a clone, can change it in place;
 * clone only gives a separate object, not a frozen one.
 */
class TransferOutgoingWebmoneyState : CopyableState {

    var loading: Int = 0

    /**
     * This property has no initializer, and neither do amountToDecimals and amountToCurrency; this
     * compiles only because the single constructor assigns all three, so any added constructor
     * must assign them as well.
     */
    var amountToUpdatable: Boolean
    var account: Account? = null
    var accountError = emptyList<String>()
    var fallbackAccountID: String? = null

    var amountTo : BigDecimal? = null
    var amountToAsString : String? = null
    var amountToError = emptyList<String>()
    var amountToDecimals : Int
    var amountToCurrency : String /* never null */

    var rate : BigDecimal? = null
    var total : BigDecimal? = null
    var totalDecimals : Int = 0
    var totalCurrency : String? = null
    var fee : BigDecimal? = null
    var feeDecimals : Int = 0
    var feeCurrency : String? = null

    var purposeOfPayment: String? = null
    var purposeOfPaymentError = emptyList<String>()
    var webmoneyWalletNumber : String? = null
    var webmoneyWalletNumberError = emptyList<String>()
    var protectionCode : String? = null
    var protectionCodeError = emptyList<String>()

    var buttonEnabled = false

    /**
     * Every parameter has a default, so a call with no arguments yields an empty state with
     * currency "WMZ", 2 amount decimals, amountToUpdatable true and the button disabled; callers
     * can use named arguments to set just the fields they need.
     */
    constructor(
            account: Account? = null,
            accountError: List<String> = emptyList(),
            amountTo: BigDecimal? = null,
            amountToAsString: String? = null,
            amountToCurrency: String = "WMZ",
            amountToDecimals: Int = 2,
            amountToError: List<String> = emptyList(),
            amountToUpdatable: Boolean = true,
            buttonEnabled: Boolean = false,
            fallbackAccountID: String? = null,
            fee: BigDecimal? = null,
            feeDecimals: Int = 0,
            feeCurrency: String? = null,
            loading: Int = 0,
            purposeOfPayment: String? = null,
            purposeOfPaymentError: List<String> = emptyList(),
            protectionCode: String? = null,
            protectionCodeError: List<String> = emptyList(),
            rate: BigDecimal? = null,
            total: BigDecimal? = null,
            totalDecimals: Int = 0,
            totalCurrency: String? = null,
            webmoneyWalletNumber: String? = null,
            webmoneyWalletNumberError: List<String> = emptyList()
            ) {
        // The initializers on the declarations above run before this body, so fields such as
        // loading are first set to their declared value and then overwritten here.
        this.account = account
        this.accountError = accountError
        this.amountTo = amountTo
        this.amountToAsString = amountToAsString
        this.amountToCurrency = amountToCurrency
        this.amountToDecimals = amountToDecimals
        this.amountToError = amountToError
        this.amountToUpdatable = amountToUpdatable
        this.buttonEnabled = buttonEnabled
        this.fallbackAccountID = fallbackAccountID
        this.fee = fee
        this.feeDecimals = feeDecimals
        this.feeCurrency = feeCurrency
        this.loading = loading
        this.purposeOfPayment = purposeOfPayment
        this.purposeOfPaymentError = purposeOfPaymentError
        this.protectionCode = protectionCode
        this.protectionCodeError = protectionCodeError
        this.rate = rate
        this.total = total
        this.totalDecimals = totalDecimals
        this.totalCurrency = totalCurrency
        this.webmoneyWalletNumber = webmoneyWalletNumber
        this.webmoneyWalletNumberError = webmoneyWalletNumberError
    }

    /**
     * Arguments are passed by position, so their order must match the constructor's exactly;
     * several neighbours share a type (feeDecimals and loading are both Int, and many are String?
     * or BigDecimal?), so a swap would still compile but would copy values into the wrong fields.
     * The clone receives the same Account, BigDecimal and List references as this object, not
     * copies of them.
     */
    override fun clone(): CopyableState = TransferOutgoingWebmoneyState(
        account,
        accountError,
        amountTo,
        amountToAsString,
        amountToCurrency,
        amountToDecimals,
        amountToError,
        amountToUpdatable,
        buttonEnabled,
        fallbackAccountID,
        fee,
        feeDecimals,
        feeCurrency,
        loading,
        purposeOfPayment,
        purposeOfPaymentError,
        protectionCode,
        protectionCodeError,
        rate,
        total,
        totalDecimals,
        totalCurrency,
        webmoneyWalletNumber,
        webmoneyWalletNumberError
    )

    /**
     * BigDecimal equality counts scale, so a rate or amount of 1.0 does not equal one of 1.00, and
     * two states that differ only in that way compare unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TransferOutgoingWebmoneyState) return false

        if (account != other.account) return false
        if (accountError != other.accountError) return false
        if (amountTo != other.amountTo) return false
        if (amountToAsString != other.amountToAsString) return false
        if (amountToCurrency != other.amountToCurrency) return false
        if (amountToDecimals != other.amountToDecimals) return false
        if (amountToError != other.amountToError) return false
        if (amountToUpdatable != other.amountToUpdatable) return false
        if (buttonEnabled != other.buttonEnabled) return false
        if (fallbackAccountID != other.fallbackAccountID) return false
        if (fee != other.fee) return false
        if (feeDecimals != other.feeDecimals) return false
        if (feeCurrency != other.feeCurrency) return false
        if (loading != other.loading) return false
        if (purposeOfPayment != other.purposeOfPayment) return false
        if (purposeOfPaymentError != other.purposeOfPaymentError) return false
        if (protectionCode != other.protectionCode) return false
        if (protectionCodeError != other.protectionCodeError) return false
        if (rate != other.rate) return false
        if (total != other.total) return false
        if (totalDecimals != other.totalDecimals) return false
        if (totalCurrency != other.totalCurrency) return false
        if (webmoneyWalletNumber != other.webmoneyWalletNumber) return false
        if (webmoneyWalletNumberError != other.webmoneyWalletNumberError) return false

        return true
    }

    /**
     * This uses the same fields as equals, so equal states give equal hashes; each step multiplies
     * the running result by 31 and adds the next field's hash, with 0 for a null field and 1 or 0
     * for a Boolean.
     */
    override fun hashCode(): Int {
        // Kotlin's hashCode on a nullable receiver returns 0 for null, so a state without an
        // account starts from 0 instead of throwing.
        var result = account.hashCode()
        // For example, with a null account and an empty accountError list the result is 31 * 0 + 1
        // = 1, because the hash of an empty List is 1.
        result = 31 * result + accountError.hashCode()
        result = 31 * result + (amountTo?.hashCode() ?: 0)
        result = 31 * result + (amountToAsString?.hashCode() ?: 0)
        result = 31 * result + amountToCurrency.hashCode()
        result = 31 * result + amountToDecimals
        result = 31 * result + amountToError.hashCode()
        result = 31 * result + (if (amountToUpdatable) 1 else 0)
        result = 31 * result + (if (buttonEnabled) 1 else 0)
        result = 31 * result + (fallbackAccountID?.hashCode() ?: 0)
        result = 31 * result + (fee?.hashCode() ?: 0)
        result = 31 * result + feeDecimals
        result = 31 * result + (feeCurrency?.hashCode() ?: 0)
        result = 31 * result + loading
        result = 31 * result + (purposeOfPayment?.hashCode() ?: 0)
        result = 31 * result + purposeOfPaymentError.hashCode()
        result = 31 * result + (protectionCode?.hashCode() ?: 0)
        result = 31 * result + protectionCodeError.hashCode()
        result = 31 * result + (rate?.hashCode() ?: 0)
        result = 31 * result + (total?.hashCode() ?: 0)
        result = 31 * result + totalDecimals
        result = 31 * result + (totalCurrency?.hashCode() ?: 0)
        result = 31 * result + (webmoneyWalletNumber?.hashCode() ?: 0)
        result = 31 * result + webmoneyWalletNumberError.hashCode()
        return result
    }

    /**
     * Fields appear in the same order as the constructor parameters, with nulls printed as "null"
     * and lists in their default bracketed form.
     */
    override fun toString(): String {
        return "TransferOutgoingWebmoneyState(" +
                "account=$account, " +
                "accountError=$accountError, " +
                "amountTo=$amountTo, " +
                "amountToAsString=$amountToAsString, " +
                "amountToCurrency=$amountToCurrency, " +
                "amountToDecimals=$amountToDecimals, " +
                "amountToError=$amountToError, " +
                "amountToUpdatable=$amountToUpdatable, " +
                "buttonEnabled=$buttonEnabled, " +
                "fallbackAccountID=$fallbackAccountID, " +
                "fee=$fee, " +
                "feeDecimals=$feeDecimals, " +
                "feeCurrency=$feeCurrency, " +
                "loading=$loading, " +
                "purposeOfPayment=$purposeOfPayment, " +
                "purposeOfPaymentError=$purposeOfPaymentError, " +
                "protectionCode=$protectionCode, " +
                "protectionCodeError=$protectionCodeError, " +
                "rate=$rate, " +
                "total=$total, " +
                "totalDecimals=$totalDecimals, " +
                "totalCurrency=$totalCurrency, " +
                "webmoneyWalletNumber=$webmoneyWalletNumber, " +
                "webmoneyWalletNumberError=$webmoneyWalletNumberError" +
                ")"
    }
}

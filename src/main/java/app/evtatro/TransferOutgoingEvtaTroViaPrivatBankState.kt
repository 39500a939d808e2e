/*
 * Holds one mutable state object for an outgoing transfer form. It stores the chosen account, the
 * amounts in two currencies with their text forms and decimal counts, and the fee, rate and total.
 * It also stores the receiver details, the purpose of payment, a loading value and an error list
 * for several fields. As a CopyableState it is copied through clone, which builds a new instance
 * from the current values. Its equals and hashCode work through all thirty properties in
 * declaration order, so clone, toString, equals and hashCode must each be changed whenever a
 * property is added or removed.
 */
package app.evtatro

import account.Account
import app.country.Country
import app.services.ServiceLocator
import app.store.CopyableState
import java.math.BigDecimal

/**
 * Every parameter has a default, so an empty call is valid. Country is the only val, and its
 * default is looked up through ServiceLocator with the code "UA". The !! there throws a
 * NullPointerException if countryRepository is still null when an instance is built with that
 * default.
 */
class TransferOutgoingEvtaTroViaPrivatBankState(
    var account: Account? = null,
    var accountError: List<AccountError> = emptyList(),
    var amountFrom: BigDecimal? = null,
    var amountFromAsString: String? = null,
    var amountFromCurrency: String? = null,
    var amountFromDecimals: Int = 0,
    var amountFromError: List<AmountFromError> = emptyList(),
    var amountFromUpdatable: Boolean = false,
    var amountTo: BigDecimal? = null,
    var amountToAsString: String? = null,
    var amountToCurrency: String? = null,
    var amountToCurrencyList: List<String> = emptyList(),
    var amountToDecimals: Int = 0,
    val country: Country = ServiceLocator.countryRepository!!.getCountry("UA"),
    var fee: BigDecimal? = null,
    var feeAsString: String? = null,
    var feeCurrency: String? = null,
    var feeError: String? = null,
    var loading: Int = 0,
    var purposeOfPayment: String? = null,
    var rate: BigDecimal? = null,
    var receiverMobile: String? = null,
    var receiverMobileError: List<ReceiverMobileError> = emptyList(),
    var receiverNameFirst: String? = null,
    var receiverNameFirstError: List<ReceiverNameFirstError> = emptyList(),
    var receiverNameLast: String? = null,
    var receiverNameLastError: List<ReceiverNameLastError> = emptyList(),
    var total: BigDecimal? = null,
    var totalAsString: String? = null,
    var totalCurrency: String? = null,
) : CopyableState {
    /**
     * Field errors are held as lists, empty by default, so one field can carry more than one value
     * at once. AccountError separates an undefined account from its two balance conditions.
     */
    enum class AccountError {
        Undefined, BalanceIsUndefined, BalanceIsSmall,
    }

    /**
     * Like the error enums that follow, this holds only the single value Undefined.
     */
    enum class AmountFromError {
        Undefined,
    }

    enum class ReceiverMobileError {
        Undefined,
    }

    enum class ReceiverNameFirstError {
        Undefined,
    }

    enum class ReceiverNameLastError {
        Undefined,
    }

    override fun clone(): CopyableState {
        // This is a shallow copy. The new object gets the same references for account, country,
        // the lists and the BigDecimal values, so reassigning a property on one copy leaves the
        // other unchanged, but changing a shared object in place is seen by both. Arguments are
        // positional and must follow the constructor order exactly, because several neighbouring
        // parameters share a type and a swap would still compile.
        return TransferOutgoingEvtaTroViaPrivatBankState(
            this.account,
            this.accountError,
            this.amountFrom,
            this.amountFromAsString,
            this.amountFromCurrency,
            this.amountFromDecimals,
            this.amountFromError,
            this.amountFromUpdatable,
            this.amountTo,
            this.amountToAsString,
            this.amountToCurrency,
            this.amountToCurrencyList,
            this.amountToDecimals,
            this.country,
            this.fee,
            this.feeAsString,
            this.feeCurrency,
            this.feeError,
            this.loading,
            this.purposeOfPayment,
            this.rate,
            this.receiverMobile,
            this.receiverMobileError,
            this.receiverNameFirst,
            this.receiverNameFirstError,
            this.receiverNameLast,
            this.receiverNameLastError,
            this.total,
            this.totalAsString,
            this.totalCurrency,
        )
    }

    override fun toString(): String {
        // Null properties print as "null" through the string template, and nested values such as
        // account and the lists print through their own toString.
        return "TransferOutgoingEvtaTroViaPrivatBankState(account=$account, accountError=$accountError, amountFrom=$amountFrom, amountFromAsString=$amountFromAsString, amountFromCurrency=$amountFromCurrency, amountFromDecimals=$amountFromDecimals, amountFromError=$amountFromError, amountFromUpdatable=$amountFromUpdatable, amountTo=$amountTo, amountToAsString=$amountToAsString, amountToCurrency=$amountToCurrency, amountToCurrencyList=$amountToCurrencyList, amountToDecimals=$amountToDecimals, country=$country, fee=$fee, feeAsString=$feeAsString, feeCurrency=$feeCurrency, feeError=$feeError, loading=$loading, purposeOfPayment=$purposeOfPayment, rate=$rate, receiverMobile=$receiverMobile, receiverMobileError=$receiverMobileError, receiverNameFirst=$receiverNameFirst, receiverNameFirstError=$receiverNameFirstError, receiverNameLast=$receiverNameLast, receiverNameLastError=$receiverNameLastError, total=$total, totalAsString=$totalAsString, totalCurrency=$totalCurrency)"
    }

    /**
     * Folds the properties with the usual multiplier of 31. A null property adds 0, the Boolean
     * adds 1 or 0, and Int properties are added as they are. Int overflow wraps silently.
     */
    override fun hashCode(): Int {
        var result = account?.hashCode() ?: 0
        // With default values the fold starts at 0 for a null account. The empty accountError list
        // hashes to 1, giving 31*0+1 = 1, and a null amountFrom then gives 31*1+0 = 31.
        result = 31 * result + accountError.hashCode()
        result = 31 * result + (amountFrom?.hashCode() ?: 0)
        result = 31 * result + (amountFromAsString?.hashCode() ?: 0)
        result = 31 * result + (amountFromCurrency?.hashCode() ?: 0)
        result = 31 * result + amountFromDecimals
        result = 31 * result + amountFromError.hashCode()
        result = 31 * result + (if (amountFromUpdatable) 1 else 0)
        result = 31 * result + (amountTo?.hashCode() ?: 0)
        result = 31 * result + (amountToAsString?.hashCode() ?: 0)
        result = 31 * result + (amountToCurrency?.hashCode() ?: 0)
        result = 31 * result + amountToCurrencyList.hashCode()
        result = 31 * result + amountToDecimals
        result = 31 * result + country.hashCode()
        result = 31 * result + (fee?.hashCode() ?: 0)
        result = 31 * result + (feeAsString?.hashCode() ?: 0)
        result = 31 * result + (feeCurrency?.hashCode() ?: 0)
        result = 31 * result + (feeError?.hashCode() ?: 0)
        result = 31 * result + loading
        result = 31 * result + (purposeOfPayment?.hashCode() ?: 0)
        result = 31 * result + (rate?.hashCode() ?: 0)
        result = 31 * result + (receiverMobile?.hashCode() ?: 0)
        result = 31 * result + receiverMobileError.hashCode()
        result = 31 * result + (receiverNameFirst?.hashCode() ?: 0)
        result = 31 * result + receiverNameFirstError.hashCode()
        result = 31 * result + (receiverNameLast?.hashCode() ?: 0)
        result = 31 * result + receiverNameLastError.hashCode()
        result = 31 * result + (total?.hashCode() ?: 0)
        result = 31 * result + (totalAsString?.hashCode() ?: 0)
        result = 31 * result + (totalCurrency?.hashCode() ?: 0)
        return result
    }

    /**
     * Compares exactly the thirty properties that hashCode mixes, so equal states always give
     * equal hashes.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The class is not open, so this check admits only instances of this exact class.
        if (other !is TransferOutgoingEvtaTroViaPrivatBankState) return false
        if (account != other.account) return false
        // Lists are compared element by element and in order, so two separate lists that each hold
        // only BalanceIsSmall are equal.
        if (accountError != other.accountError) return false
        // BigDecimal equality counts scale, so an amountFrom of 1.0 against 1.00 makes two states
        // unequal even though the amounts match in value. The same holds for amountTo, fee, rate
        // and total.
        if (amountFrom != other.amountFrom) return false
        if (amountFromAsString != other.amountFromAsString) return false
        if (amountFromCurrency != other.amountFromCurrency) return false
        if (amountFromDecimals != other.amountFromDecimals) return false
        if (amountFromError != other.amountFromError) return false
        if (amountFromUpdatable != other.amountFromUpdatable) return false
        if (amountTo != other.amountTo) return false
        if (amountToAsString != other.amountToAsString) return false
        if (amountToCurrency != other.amountToCurrency) return false
        if (amountToCurrencyList != other.amountToCurrencyList) return false
        if (amountToDecimals != other.amountToDecimals) return false
        if (country != other.country) return false
        if (fee != other.fee) return false
        if (feeAsString != other.feeAsString) return false
        if (feeCurrency != other.feeCurrency) return false
        if (feeError != other.feeError) return false
        // The loading value is compared as a plain number, so states at different loading values
        // are unequal even when every form field matches.
        if (loading != other.loading) return false
        if (purposeOfPayment != other.purposeOfPayment) return false
        if (rate != other.rate) return false
        if (receiverMobile != other.receiverMobile) return false
        if (receiverMobileError != other.receiverMobileError) return false
        if (receiverNameFirst != other.receiverNameFirst) return false
        if (receiverNameFirstError != other.receiverNameFirstError) return false
        if (receiverNameLast != other.receiverNameLast) return false
        if (receiverNameLastError != other.receiverNameLastError) return false
        if (total != other.total) return false
        if (totalAsString != other.totalAsString) return false
        if (totalCurrency != other.totalCurrency) return false
        return true
    }
}

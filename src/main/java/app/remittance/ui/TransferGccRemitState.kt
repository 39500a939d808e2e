/*
 * Holds the whole form state for a money transfer screen: the chosen account, the sending and
 * receiving amounts with their currencies, the fee, the total, the payout country and branch, the
 * purpose of payment and the receiver details. Each input is paired with a typed list of error
 * values. The class implements CopyableState, so a caller gets a snapshot through clone(). Every
 * property is a var and has a default.
 */
package app.remittance.ui

import account.Account
import app.country.Country
import app.remittance.model.Nationality
import app.payout.PayoutBranch
import app.remittance.model.PurposeOfPayment
import app.store.CopyableState
import java.math.BigDecimal

/**
 * Every property has a default, so a no-argument constructor gives an empty form: nulls, empty
 * lists, zero for amountToDecimals and loading, and false for amountToUpdatable. Each amount is
 * kept both as a BigDecimal and as a String plus a currency code. Code that changes one form
 * should keep the other in step.
 */
data class TransferGccRemitState(

  var account: Account? = null,

  var accountError: List<AccountError> = listOf(),

  var amountFrom: BigDecimal? = null,

  var amountFromAsString: String? = null,

  var amountFromCurrency: String? = null,

  var amountTo: BigDecimal? = null,

  var amountToAsString: String? = null,

  var amountToCurrency: String? = null,

  var amountToDecimals: Int = 0,

  var amountLastModificationTime: Long? = null,

  var amountToUpdatable: Boolean = false,

  var amountToError: List<AmountToError> = emptyList(),

  var fee: BigDecimal? = null,

  var feeAsString: String? = null,

  var feeCurrency: String? = null,

  var feeError: String? = null,

  var loading: Int = 0,

  var payoutBranch: PayoutBranch? = null,

  var payoutBranchList: List<PayoutBranch> = listOf(),

  var payoutBranchError: List<PayoutBranchError> = listOf(),

  var payoutCountry: Country? = null,

  var payoutCountryList: List<Country> = listOf(),

  var payoutCountryError: List<PayoutCountryError> = listOf(),

  var purposeOfPayment: PurposeOfPayment? = null,

  var purposeOfPaymentList: List<PurposeOfPayment> = listOf(),

  var purposeOfPaymentError: List<PurposeOfPaymentError> = listOf(),

  var receiverAddress: String? = null,

  var receiverAddressError: List<ReceiverAddressError> = listOf(),

  var receiverMobile: String? = null,

  var receiverMobileError: List<ReceiverMobileError> = listOf(),

  var receiverNameFirst: String? = null,

  var receiverNameFirstError: List<ReceiverNameFirstError> = listOf(),

  var receiverNameMiddle: String? = null,

  var receiverNameLast: String? = null,

  var receiverNameLastError: List<ReceiverNameLastError> = listOf(),

  var receiverNameFourth: String? = null,

  var receiverNationality: Nationality? = null,

  var receiverNationalityList: List<Nationality> = listOf(),

  var receiverNationalityError: List<ReceiverNationalityError> = listOf(),

  var total: BigDecimal? = null,

  var totalAsString: String? = null,

  var totalCurrency: String? = null

) : CopyableState {

  // The data-class copy() is shallow. The clone gets its own var slots, so reassigning a field on
  // it leaves the original alone. The Account, PayoutBranch, Country and list objects are still
  // shared, so changing one of them in place shows in both states.
  override fun clone(): CopyableState {
    return copy()
  }

  // This hand-written text replaces the generated data-class toString. It lists every constructor
  // property in declaration order. A new property only appears here if it is added to this chain
  // by hand.
  override fun toString(): String {
    return "TransferOutgoingEvtaTroViaGccRemitState(" +
      "account=" + account +
      ", accountError=" + accountError +
      ", amountFrom=" + amountFrom +
      ", amountFromAsString=" + amountFromAsString +
      ", amountFromCurrency=" + amountFromCurrency +
      ", amountTo=" + amountTo +
      ", amountToAsString=" + amountToAsString +
      ", amountToCurrency=" + amountToCurrency +
      ", amountToDecimals=" + amountToDecimals +
      ", amountLastModificationTime=" + amountLastModificationTime +
      ", amountToUpdatable=" + amountToUpdatable +
      ", amountToError=" + amountToError +
      ", fee=" + fee +
      ", feeAsString=" + feeAsString +
      ", feeCurrency=" + feeCurrency +
      ", feeError=" + feeError +
      ", loading=" + loading +
      ", payoutBranch=" + payoutBranch +
      ", payoutBranchList=" + payoutBranchList +
      ", payoutBranchError=" + payoutBranchError +
      ", payoutCountry=" + payoutCountry +
      ", payoutCountryList=" + payoutCountryList +
      ", payoutCountryError=" + payoutCountryError +
      ", purposeOfPayment=" + purposeOfPayment +
      ", purposeOfPaymentList=" + purposeOfPaymentList +
      ", purposeOfPaymentError=" + purposeOfPaymentError +
      ", receiverAddress=" + receiverAddress +
      ", receiverAddressError=" + receiverAddressError +
      ", receiverMobile=" + receiverMobile +
      ", receiverMobileError=" + receiverMobileError +
      ", receiverNameFirst=" + receiverNameFirst +
      ", receiverNameFirstError=" + receiverNameFirstError +
      ", receiverNameMiddle=" + receiverNameMiddle +
      ", receiverNameLast=" + receiverNameLast +
      ", receiverNameLastError=" + receiverNameLastError +
      ", receiverNameFourth=" + receiverNameFourth +
      ", receiverNationality=" + receiverNationality +
      ", receiverNationalityList=" + receiverNationalityList +
      ", receiverNationalityError=" + receiverNationalityError +
      ", total=" + total +
      ", totalAsString=" + totalAsString +
      ", totalCurrency=" + totalCurrency +
      ")"
  }

  // This is the only error type with more than one value. It tells apart an unset account, an
  // unset balance and a balance that is too small.
  enum class AccountError {

    Undefined,

    BalanceIsUndefined,

    BalanceIsSmall

  }

  // This and the enums below each hold only Undefined. Keeping a separate type per field stops one
  // field's error list from taking another field's errors.
  enum class AmountToError {

    Undefined

  }

  enum class PayoutBranchError {

    Undefined

  }

  enum class PayoutCountryError {

    Undefined

  }

  enum class PurposeOfPaymentError {

    Undefined

  }

  enum class ReceiverAddressError {

    Undefined

  }

  enum class ReceiverMobileError {

    Undefined

  }

  enum class ReceiverNameFirstError {

    Undefined

  }

  // The last-name error list is typed on its own, like the first name. The middle and fourth names
  // have no error lists in this state.
  enum class ReceiverNameLastError {

    Undefined

  }

  // The nationality error goes with receiverNationality, which is chosen from
  // receiverNationalityList.
  enum class ReceiverNationalityError {

    Undefined

  }
}

/*
 * Carries the details of an outgoing transfer (account, both amounts with currencies, fee, total,
 * payout branch and country, purpose, and the receiver's names, contacts and nationality) as an
 * immutable Parcelable that Android components can pass between each other. writeToParcel flattens
 * the fields in a fixed sequence, and CREATOR.createFromParcel reads them back in that same
 * sequence, so the two must always change together. equals and hashCode both cover every field.
 */
package app.transfer.precheck

import android.os.Parcel
import android.os.Parcelable
import app.country.Country
import app.remittance.model.Nationality
import app.payout.PayoutBranch
import app.remittance.model.PurposeOfPayment
import java.math.BigDecimal

/**
 * Takes all nineteen values with no defaults and no validation, so blank strings or negative
 * amounts are stored unchanged.
 */
class OutgoingEvtaTroViaGccArgs(
	accountID: String,
	amountFrom: BigDecimal,
	amountFromCurrency: String,
	amountTo: BigDecimal,
	amountToCurrency: String,
	fee: BigDecimal?,
	feeCurrency: String?,
	payoutBranch: PayoutBranch,
	payoutCountry: Country,
	purposeOfPayment: PurposeOfPayment,
	receiverAddress: String,
	receiverMobile: String,
	receiverNameFirst: String,
	receiverNameMiddle: String?,
	receiverNameLast: String,
	receiverNameFourth: String?,
	receiverNationality: Nationality,
	total: BigDecimal?,
	totalCurrency: String?
) : Parcelable {
	/** The same id under the name its account readers use. */
	val accountId: String get() = accountID

	/**
	 * Each property keeps its constructor argument as is. Only fee, feeCurrency,
	 * receiverNameMiddle, receiverNameFourth, total and totalCurrency may be null, and these are
	 * exactly the slots the parcel reader accepts as null.
	 */
	val accountID: String = accountID
	val amountFrom: BigDecimal = amountFrom
	val amountFromCurrency: String = amountFromCurrency
	val amountTo: BigDecimal = amountTo
	val amountToCurrency: String = amountToCurrency
	val fee: BigDecimal? = fee
	val feeCurrency: String? = feeCurrency
	val payoutBranch: PayoutBranch = payoutBranch
	val payoutCountry: Country = payoutCountry
	val purposeOfPayment: PurposeOfPayment = purposeOfPayment
	val receiverAddress: String = receiverAddress
	val receiverMobile: String = receiverMobile
	val receiverNameFirst: String = receiverNameFirst
	val receiverNameMiddle: String? = receiverNameMiddle
	val receiverNameLast: String = receiverNameLast
	val receiverNameFourth: String? = receiverNameFourth
	val receiverNationality: Nationality = receiverNationality
	val total: BigDecimal? = total
	val totalCurrency: String? = totalCurrency

	/**
	 * Returns zero because the parcel carries no file descriptors.
	 */
	override fun describeContents(): Int {
		return 0
	}

	/**
	 * Checks identity first, then type, then each field in declaration order, and returns false at
	 * the first mismatch.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) {
			return true
		}

		if (other !is OutgoingEvtaTroViaGccArgs) {
			return false
		}

		if (accountID != other.accountID) {
			return false
		}

		// BigDecimal equality counts scale, so 10.0 and 10.00 make otherwise identical instances
		// unequal. hashCode follows the same rule, so the two methods stay consistent.
		if (amountFrom != other.amountFrom) {
			return false
		}

		if (amountFromCurrency != other.amountFromCurrency) {
			return false
		}

		if (amountTo != other.amountTo) {
			return false
		}

		if (amountToCurrency != other.amountToCurrency) {
			return false
		}

		if (fee != other.fee) {
			return false
		}

		if (feeCurrency != other.feeCurrency) {
			return false
		}

		if (payoutBranch != other.payoutBranch) {
			return false
		}

		if (payoutCountry != other.payoutCountry) {
			return false
		}

		if (purposeOfPayment != other.purposeOfPayment) {
			return false
		}

		if (receiverAddress != other.receiverAddress) {
			return false
		}

		if (receiverMobile != other.receiverMobile) {
			return false
		}

		if (receiverNameFirst != other.receiverNameFirst) {
			return false
		}

		if (receiverNameMiddle != other.receiverNameMiddle) {
			return false
		}

		if (receiverNameLast != other.receiverNameLast) {
			return false
		}

		if (receiverNameFourth != other.receiverNameFourth) {
			return false
		}

		if (receiverNationality != other.receiverNationality) {
			return false
		}

		if (total != other.total) {
			return false
		}

		if (totalCurrency != other.totalCurrency) {
			return false
		}

		return true
	}

	/**
	 * Folds the fields in the same order as equals, multiplying the running value by 31 before
	 * each one is added, and Int overflow wraps. For example, fields hashing to 2 and then 3 give
	 * 31*2+3 = 65.
	 */
	override fun hashCode(): Int {
		var result: Int = accountID.hashCode()
		result = 31 * result + amountFrom.hashCode()
		result = 31 * result + amountFromCurrency.hashCode()
		result = 31 * result + amountTo.hashCode()
		result = 31 * result + amountToCurrency.hashCode()
		// A null optional field adds 0, so a null fee leaves result at 31 times its previous
		// value.
		result = 31 * result + if (fee != null) fee.hashCode() else 0
		result = 31 * result + if (feeCurrency != null) feeCurrency.hashCode() else 0
		result = 31 * result + payoutBranch.hashCode()
		result = 31 * result + payoutCountry.hashCode()
		result = 31 * result + purposeOfPayment.hashCode()
		result = 31 * result + receiverAddress.hashCode()
		result = 31 * result + receiverMobile.hashCode()
		result = 31 * result + receiverNameFirst.hashCode()
		result = 31 * result + if (receiverNameMiddle != null) receiverNameMiddle.hashCode() else 0
		result = 31 * result + receiverNameLast.hashCode()
		result = 31 * result + if (receiverNameFourth != null) receiverNameFourth.hashCode() else 0
		result = 31 * result + receiverNationality.hashCode()
		result = 31 * result + if (total != null) total.hashCode() else 0
		result = 31 * result + if (totalCurrency != null) totalCurrency.hashCode() else 0

		return result
	}

	override fun toString(): String {
		return "TransferPrecheckFragmentArgumentOutgoingEvtaTroViaGcc(" +
				"accountID=" + accountID + ", " +
				"amountFrom=" + amountFrom + ", " +
				"amountFromCurrency=" + amountFromCurrency + ", " +
				"amountTo=" + amountTo + ", " +
				"amountToCurrency=" + amountToCurrency + ", " +
				"fee=" + fee + ", " +
				"feeCurrency=" + feeCurrency + ", " +
				"payoutBranch=" + payoutBranch + ", " +
				"payoutCountry=" + payoutCountry + ", " +
				"purposeOfPayment=" + purposeOfPayment + ", " +
				"receiverAddress=" + receiverAddress + ", " +
				"receiverMobile=" + receiverMobile + ", " +
				"receiverNameFirst=" + receiverNameFirst + ", " +
				"receiverNameMiddle=" + receiverNameMiddle + ", " +
				"receiverNameLast=" + receiverNameLast + ", " +
				"receiverNameFourth=" + receiverNameFourth + ", " +
				"receiverNationality=" + receiverNationality + ", " +
				"total=" + total + ", " +
				"totalCurrency=" + totalCurrency + ")"
	}

	/**
	 * Writes fields in the exact order that createFromParcel reads them, and moving or adding a
	 * line here without the matching change there shifts every later read. BigDecimal values go
	 * through Java serialization, which also accepts null, so the optional fee and total need no
	 * presence flag.
	 */
	override fun writeToParcel(out: Parcel, flags: Int) {
		out.writeString(accountID)
		out.writeSerializable(amountFrom)
		out.writeString(amountFromCurrency)
		out.writeSerializable(amountTo)
		out.writeString(amountToCurrency)
		out.writeSerializable(fee)
		out.writeString(feeCurrency)
		// The nested objects write themselves inline with no type tag, so the reader must call
		// each type's own CREATOR at the same position.
		payoutBranch.writeToParcel(out, flags)
		payoutCountry.writeToParcel(out, flags)
		purposeOfPayment.writeToParcel(out, flags)
		out.writeString(receiverAddress)
		out.writeString(receiverMobile)
		out.writeString(receiverNameFirst)
		out.writeString(receiverNameMiddle)
		out.writeString(receiverNameLast)
		out.writeString(receiverNameFourth)
		receiverNationality.writeToParcel(out, flags)
		out.writeSerializable(total)
		out.writeString(totalCurrency)
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<OutgoingEvtaTroViaGccArgs> = object : Parcelable.Creator<OutgoingEvtaTroViaGccArgs> {
			override fun createFromParcel(parcel: Parcel): OutgoingEvtaTroViaGccArgs {
				// Named arguments follow the write order. The !! on required strings and the
				// non-null casts on required amounts throw if the parcel holds null there, so a
				// mismatched parcel fails while it is being read.
				return OutgoingEvtaTroViaGccArgs(
					accountID = parcel.readString()!!,
					amountFrom = parcel.readSerializable() as BigDecimal,
					amountFromCurrency = parcel.readString()!!,
					amountTo = parcel.readSerializable() as BigDecimal,
					amountToCurrency = parcel.readString()!!,
					fee = parcel.readSerializable() as BigDecimal?,
					feeCurrency = parcel.readString(),
					payoutBranch = PayoutBranch.CREATOR.createFromParcel(parcel),
					payoutCountry = Country.CREATOR.createFromParcel(parcel),
					purposeOfPayment = PurposeOfPayment.CREATOR.createFromParcel(parcel),
					receiverAddress = parcel.readString()!!,
					receiverMobile = parcel.readString()!!,
					receiverNameFirst = parcel.readString()!!,
					receiverNameMiddle = parcel.readString(),
					receiverNameLast = parcel.readString()!!,
					receiverNameFourth = parcel.readString(),
					receiverNationality = Nationality.CREATOR.createFromParcel(parcel),
					total = parcel.readSerializable() as BigDecimal?,
					totalCurrency = parcel.readString()
				)
			}

			// Returns a sized array of nulls for the framework to fill.
			override fun newArray(size: Int): Array<OutgoingEvtaTroViaGccArgs?> {
				return arrayOfNulls(size)
			}
		}
	}
}

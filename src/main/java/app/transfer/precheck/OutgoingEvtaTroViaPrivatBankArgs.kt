/*
 * Holds an outgoing transfer's values (account, source and target amounts with currencies,
 * country, fee, purpose text, two rate value and currency pairs, total, and the receiver's mobile
 * and names) as an immutable Parcelable. Data leaves through writeToParcel and returns through
 * CREATOR.createFromParcel, and both handle the same eighteen slots in the same order. equals and
 * hashCode span all eighteen fields, so instances holding equal values compare equal and share a
 * hash.
 */
package app.transfer.precheck

import android.os.Parcel
import android.os.Parcelable
import app.country.Country
import java.math.BigDecimal

/**
 * Has no defaults or checks, so values are stored exactly as passed.
 */
class OutgoingEvtaTroViaPrivatBankArgs(
	accountID: String,
	amountFrom: BigDecimal,
	amountFromCurrency: String,
	amountTo: BigDecimal,
	amountToCurrency: String,
	country: Country,
	fee: BigDecimal?,
	feeCurrency: String?,
	purposeOfPayment: String?,
	rateLeftValue: BigDecimal?,
	rateLeftCurrency: String?,
	rateRightValue: BigDecimal?,
	rateRightCurrency: String?,
	receiverMobile: String,
	receiverNameFirst: String,
	receiverNameLast: String,
	total: BigDecimal?,
	totalCurrency: String?
) : Parcelable {
	/** The same id under the name its account readers use. */
	val accountId: String get() = accountID

	/**
	 * Nine properties are nullable: fee and its currency, purposeOfPayment, both rate values and
	 * currencies, and total and its currency. The other nine are required and are read back with
	 * !!.
	 */
	val accountID: String = accountID
	val amountFrom: BigDecimal = amountFrom
	val amountFromCurrency: String = amountFromCurrency
	val amountTo: BigDecimal = amountTo
	val amountToCurrency: String = amountToCurrency
	val country: Country = country
	val fee: BigDecimal? = fee
	val feeCurrency: String? = feeCurrency
	/**
	 * Is a plain optional string, so it travels through writeString and may come back null.
	 */
	val purposeOfPayment: String? = purposeOfPayment
	val rateLeftValue: BigDecimal? = rateLeftValue
	val rateLeftCurrency: String? = rateLeftCurrency
	val rateRightValue: BigDecimal? = rateRightValue
	val rateRightCurrency: String? = rateRightCurrency
	val receiverMobile: String = receiverMobile
	val receiverNameFirst: String = receiverNameFirst
	val receiverNameLast: String = receiverNameLast
	val total: BigDecimal? = total
	val totalCurrency: String? = totalCurrency

	/**
	 * Returns 0 because no file descriptors are written.
	 */
	override fun describeContents(): Int {
		return 0
	}

	/**
	 * Short-circuits on identity, rejects any other type, then compares the fields one by one in
	 * declaration order.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) {
			return true
		}

		if (other !is OutgoingEvtaTroViaPrivatBankArgs) {
			return false
		}

		if (accountID != other.accountID) {
			return false
		}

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

		if (country != other.country) {
			return false
		}

		if (fee != other.fee) {
			return false
		}

		if (feeCurrency != other.feeCurrency) {
			return false
		}

		if (purposeOfPayment != other.purposeOfPayment) {
			return false
		}

		// Compares rates with BigDecimal equals, which counts scale, so 1.5 and 1.50 differ. The
		// hash below differs for them as well, which keeps the two methods consistent.
		if (rateLeftValue != other.rateLeftValue) {
			return false
		}

		if (rateLeftCurrency != other.rateLeftCurrency) {
			return false
		}

		if (rateRightValue != other.rateRightValue) {
			return false
		}

		if (rateRightCurrency != other.rateRightCurrency) {
			return false
		}

		if (receiverMobile != other.receiverMobile) {
			return false
		}

		if (receiverNameFirst != other.receiverNameFirst) {
			return false
		}

		if (receiverNameLast != other.receiverNameLast) {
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
	 * Starts from accountID's hash, and for each later field computes 31*result plus that field's
	 * hash, wrapping on Int overflow. For example, a running 7 followed by a field hashing to 4
	 * becomes 221.
	 */
	override fun hashCode(): Int {
		var result: Int = accountID.hashCode()
		result = 31 * result + amountFrom.hashCode()
		result = 31 * result + amountFromCurrency.hashCode()
		result = 31 * result + amountTo.hashCode()
		result = 31 * result + amountToCurrency.hashCode()
		result = 31 * result + country.hashCode()
		// Each nullable field adds 0 when null, which matches equals, where two nulls count as
		// equal.
		result = 31 * result + if (fee != null) fee.hashCode() else 0
		result = 31 * result + if (feeCurrency != null) feeCurrency.hashCode() else 0
		result = 31 * result + if (purposeOfPayment != null) purposeOfPayment.hashCode() else 0
		result = 31 * result + if (rateLeftValue != null) rateLeftValue.hashCode() else 0
		result = 31 * result + if (rateLeftCurrency != null) rateLeftCurrency.hashCode() else 0
		result = 31 * result + if (rateRightValue != null) rateRightValue.hashCode() else 0
		result = 31 * result + if (rateRightCurrency != null) rateRightCurrency.hashCode() else 0
		result = 31 * result + receiverMobile.hashCode()
		result = 31 * result + receiverNameFirst.hashCode()
		result = 31 * result + receiverNameLast.hashCode()
		result = 31 * result + if (total != null) total.hashCode() else 0
		result = 31 * result + if (totalCurrency != null) totalCurrency.hashCode() else 0

		return result
	}

	override fun toString(): String {
		return "TransferPrecheckFragmentArgumentOutgoingEvtaTroViaPrivatBank(" +
				"accountID=" + accountID + ", " +
				"amountFrom=" + amountFrom + ", " +
				"amountFromCurrency=" + amountFromCurrency + ", " +
				"amountTo=" + amountTo + ", " +
				"amountToCurrency=" + amountToCurrency + ", " +
				"country=" + country + ", " +
				"fee=" + fee + ", " +
				"feeCurrency=" + feeCurrency + ", " +
				"purposeOfPayment=" + purposeOfPayment + ", " +
				"rateLeftValue=" + rateLeftValue + ", " +
				"rateLeftCurrency=" + rateLeftCurrency + ", " +
				"rateRightValue=" + rateRightValue + ", " +
				"rateRightCurrency=" + rateRightCurrency + ", " +
				"receiverMobile=" + receiverMobile + ", " +
				"receiverNameFirst=" + receiverNameFirst + ", " +
				"receiverNameLast=" + receiverNameLast + ", " +
				"total=" + total + ", " +
				"totalCurrency=" + totalCurrency + ")"
	}

	/**
	 * This order is the contract with createFromParcel. Country sits between amountToCurrency and
	 * fee, so inserting a field anywhere means editing both lists at the same spot.
	 */
	override fun writeToParcel(out: Parcel, flags: Int) {
		out.writeString(accountID)
		out.writeSerializable(amountFrom)
		out.writeString(amountFromCurrency)
		out.writeSerializable(amountTo)
		out.writeString(amountToCurrency)
		// Country writes itself inline with no class name in the stream and is rebuilt by
		// Country.CREATOR at this same position.
		country.writeToParcel(out, flags)
		out.writeSerializable(fee)
		out.writeString(feeCurrency)
		out.writeString(purposeOfPayment)
		// writeSerializable accepts null, so each optional BigDecimal needs no separate presence
		// flag, and the reader casts it back to BigDecimal?.
		out.writeSerializable(rateLeftValue)
		out.writeString(rateLeftCurrency)
		out.writeSerializable(rateRightValue)
		out.writeString(rateRightCurrency)
		out.writeString(receiverMobile)
		out.writeString(receiverNameFirst)
		out.writeString(receiverNameLast)
		out.writeSerializable(total)
		out.writeString(totalCurrency)
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<OutgoingEvtaTroViaPrivatBankArgs> = object : Parcelable.Creator<OutgoingEvtaTroViaPrivatBankArgs> {
			// Unwraps required strings with !! and casts required amounts to non-null BigDecimal,
			// so a null in those slots throws during reading instead of producing an object that
			// breaks its non-null properties.
			override fun createFromParcel(parcel: Parcel): OutgoingEvtaTroViaPrivatBankArgs {
				return OutgoingEvtaTroViaPrivatBankArgs(
					accountID = parcel.readString()!!,
					amountFrom = parcel.readSerializable() as BigDecimal,
					amountFromCurrency = parcel.readString()!!,
					amountTo = parcel.readSerializable() as BigDecimal,
					amountToCurrency = parcel.readString()!!,
					country = Country.CREATOR.createFromParcel(parcel),
					fee = parcel.readSerializable() as BigDecimal?,
					feeCurrency = parcel.readString(),
					purposeOfPayment = parcel.readString(),
					rateLeftValue = parcel.readSerializable() as BigDecimal?,
					rateLeftCurrency = parcel.readString(),
					rateRightValue = parcel.readSerializable() as BigDecimal?,
					rateRightCurrency = parcel.readString(),
					receiverMobile = parcel.readString()!!,
					receiverNameFirst = parcel.readString()!!,
					receiverNameLast = parcel.readString()!!,
					total = parcel.readSerializable() as BigDecimal?,
					totalCurrency = parcel.readString()
				)
			}

			// Returns a sized array of nulls for the framework to fill.
			override fun newArray(size: Int): Array<OutgoingEvtaTroViaPrivatBankArgs?> {
				return arrayOfNulls(size)
			}
		}
	}
}

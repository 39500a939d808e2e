/*
 * Carries a failed registration across a Parcel as eight nullable strings: writeToParcel writes
 * them in one fixed order and CREATOR reads them back in that same order, so each field ends up
 * where it started.
 */
package api.errors

import android.os.Parcel
import android.os.Parcelable

/**
 * A failed registration: the general error and the message for each invalid form field.
 */
class RegisterError : ApiError() {
	@JvmField var error: String? = null
	@JvmField var username: String? = null
	@JvmField var email: String? = null
	@JvmField var password: String? = null
	@JvmField var passwordConfirmation: String? = null
	@JvmField var birthday: String? = null
	@JvmField var nowCountry: String? = null
	@JvmField var mobile: String? = null

	/**
	 * The list sets the wire order, error first and mobile last; a null field is still written as
	 * a null string, so all eight slots are always present.
	 */
	override fun writeToParcel(out: Parcel, flags: Int) {
		listOf(error, username, email, password, passwordConfirmation, birthday, nowCountry, mobile)
			.forEach(out::writeString)
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<RegisterError> = object : Parcelable.Creator<RegisterError> {
			// Reads must follow the write order exactly; swapping two lines would put one field's
			// message into another, for example the email message into username.
			override fun createFromParcel(parcel: Parcel): RegisterError = RegisterError().apply {
				error = parcel.readString()
				username = parcel.readString()
				email = parcel.readString()
				password = parcel.readString()
				passwordConfirmation = parcel.readString()
				birthday = parcel.readString()
				nowCountry = parcel.readString()
				mobile = parcel.readString()
			}

			override fun newArray(size: Int): Array<RegisterError?> {
				return arrayOfNulls(size)
			}
		}
	}
}

/*
 * Error carrying one message string; two instances are equal exactly when their strings are equal,
 * and the parceled form is the string alone.
 */
package api.errors

import android.os.Parcel
import android.os.Parcelable

class StringError(val value: String) : ApiError() {

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is StringError) return false

		if (value != other.value) return false

		return true
	}

	override fun hashCode(): Int {
		return value.hashCode()
	}

	override fun toString(): String {
		return "OkHttpErrorString(string=$value)"
	}

	override fun writeToParcel(out: Parcel, flags: Int) {
		out.writeString(value)
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<StringError> = object : Parcelable.Creator<StringError> {
			override fun createFromParcel(parcel: Parcel): StringError {
				// Throws NullPointerException if the parcel holds a null string where the message
				// should be.
				return StringError(parcel.readString()!!)
			}

			override fun newArray(size: Int): Array<StringError?> {
				return arrayOfNulls(size)
			}
		}
	}
}

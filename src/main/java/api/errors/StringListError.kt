/*
 * Error carrying a list of messages; equality and hash follow the list, so order and duplicates
 * count, and the parceled form is the list alone.
 */
package api.errors

import android.os.Parcel
import android.os.Parcelable

class StringListError(val values: List<String>) : ApiError() {

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is StringListError) return false

		if (values != other.values) return false

		return true
	}

	override fun hashCode(): Int {
		return values.hashCode()
	}

	override fun toString(): String {
		return "OkHttpErrorStringList(stringList=$values)"
	}

	override fun writeToParcel(out: Parcel, flags: Int) {
		out.writeStringList(values)
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<StringListError> = object : Parcelable.Creator<StringListError> {
			override fun createFromParcel(parcel: Parcel): StringListError {
				// createStringArrayList returns null for a parceled null list, which the !! turns
				// into a NullPointerException.
				return StringListError(parcel.createStringArrayList()!!)
			}

			override fun newArray(size: Int): Array<StringListError?> {
				return arrayOfNulls(size)
			}
		}
	}
}

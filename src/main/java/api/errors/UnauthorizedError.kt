package api.errors

import android.os.Parcel
import android.os.Parcelable

/**
 * AuthorizedRequest returns this when the stored username or token is missing or empty.
 */
class UnauthorizedError : ApiError() {

	override fun writeToParcel(out: Parcel, flags: Int) {
		out.writeInt(1)
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<UnauthorizedError> = object : Parcelable.Creator<UnauthorizedError> {
			override fun createFromParcel(parcel: Parcel): UnauthorizedError {
				parcel.readInt()
				return UnauthorizedError()
			}

			override fun newArray(size: Int): Array<UnauthorizedError?> {
				return arrayOfNulls(size)
			}
		}
	}
}

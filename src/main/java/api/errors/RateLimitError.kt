/*
 * Dispatched for an HTTP 429 response by both execute and ApiRequestCallback, each closing the
 * response first; it parcels as one placeholder int.
 */
package api.errors

import android.os.Parcel
import android.os.Parcelable

class RateLimitError : ApiError() {

	override fun writeToParcel(out: Parcel, flags: Int) {
		out.writeInt(1)
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<RateLimitError> = object : Parcelable.Creator<RateLimitError> {
			override fun createFromParcel(parcel: Parcel): RateLimitError {
				parcel.readInt()
				return RateLimitError()
			}

			override fun newArray(size: Int): Array<RateLimitError?> {
				return arrayOfNulls(size)
			}
		}
	}
}

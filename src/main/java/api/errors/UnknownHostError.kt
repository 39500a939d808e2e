/*
 * Dispatched when a request fails with UnknownHostException; dispatchError marks the network as
 * disconnected before calling back, and it parcels as one placeholder int.
 */
package api.errors

import android.os.Parcel
import android.os.Parcelable

class UnknownHostError : ApiError() {
	override fun writeToParcel(out: Parcel, flags: Int) {
		out.writeInt(1)
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<UnknownHostError> = object : Parcelable.Creator<UnknownHostError> {
			override fun createFromParcel(parcel: Parcel): UnknownHostError {
				parcel.readInt()
				return UnknownHostError()
			}

			override fun newArray(size: Int): Array<UnknownHostError?> {
				return arrayOfNulls(size)
			}
		}
	}
}

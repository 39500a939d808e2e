/*
 * Dispatched when a request fails with SocketTimeoutException; dispatchError first marks the
 * network as disconnected, then passes it on, and it parcels as one placeholder int.
 */
package api.errors

import android.os.Parcel
import android.os.Parcelable

class SocketTimeoutError : ApiError() {

	override fun writeToParcel(out: Parcel, flags: Int) {
		out.writeInt(1)
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<SocketTimeoutError> = object : Parcelable.Creator<SocketTimeoutError> {
			override fun createFromParcel(parcel: Parcel): SocketTimeoutError {
				parcel.readInt()
				return SocketTimeoutError()
			}

			override fun newArray(size: Int): Array<SocketTimeoutError?> {
				return arrayOfNulls(size)
			}
		}
	}
}

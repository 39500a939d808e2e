/*
 * Dispatched by newCall when the HTTP manager has no client, before any request is built; like the
 * other marker errors, it parcels as one placeholder int.
 */
package api.errors

import android.os.Parcel
import android.os.Parcelable

class NoSessionError : ApiError() {

	override fun writeToParcel(out: Parcel, flags: Int) {
		out.writeInt(1)
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<NoSessionError> = object : Parcelable.Creator<NoSessionError> {
			override fun createFromParcel(parcel: Parcel): NoSessionError {
				parcel.readInt()
				return NoSessionError()
			}

			override fun newArray(size: Int): Array<NoSessionError?> {
				return arrayOfNulls(size)
			}
		}
	}
}

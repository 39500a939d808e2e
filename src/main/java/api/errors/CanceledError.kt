/*
 * Marker error for a canceled request; dispatchError hands it straight to the callback without
 * touching connectivity state.
 */
package api.errors

import android.os.Parcel
import android.os.Parcelable

class CanceledError : ApiError() {

	override fun writeToParcel(out: Parcel, flags: Int) {
		out.writeInt(1)
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<CanceledError> = object : Parcelable.Creator<CanceledError> {
			override fun createFromParcel(parcel: Parcel): CanceledError {
				// Drops the placeholder int written by writeToParcel.
				parcel.readInt()
				return CanceledError()
			}

			override fun newArray(size: Int): Array<CanceledError?> {
				return arrayOfNulls(size)
			}
		}
	}
}

/*
 * Returned by buildRequest when no authorization data is stored or its number is null or empty;
 * newCall then dispatches it and yields no call.
 */
package api.errors

import android.os.Parcel
import android.os.Parcelable

class MissingDeviceError : ApiError() {

	override fun writeToParcel(out: Parcel, flags: Int) {
		out.writeInt(1)
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<MissingDeviceError> = object : Parcelable.Creator<MissingDeviceError> {
			override fun createFromParcel(parcel: Parcel): MissingDeviceError {
				parcel.readInt()
				return MissingDeviceError()
			}

			override fun newArray(size: Int): Array<MissingDeviceError?> {
				return arrayOfNulls(size)
			}
		}
	}
}

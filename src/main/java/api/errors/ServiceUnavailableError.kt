/*
 * Data-free error whose parceled form is a single placeholder int.
 */
package api.errors

import android.os.Parcel
import android.os.Parcelable

class ServiceUnavailableError : ApiError() {

	override fun writeToParcel(out: Parcel, flags: Int) {
		out.writeInt(1)
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<ServiceUnavailableError> = object : Parcelable.Creator<ServiceUnavailableError> {
			override fun createFromParcel(parcel: Parcel): ServiceUnavailableError {
				// Must read exactly what writeToParcel wrote, or values parceled after this one
				// would be read from the wrong position.
				parcel.readInt()
				return ServiceUnavailableError()
			}

			override fun newArray(size: Int): Array<ServiceUnavailableError?> {
				return arrayOfNulls(size)
			}
		}
	}
}

/*
 * Base error for request error callbacks, parceled as one placeholder int that CREATOR reads back
 * and discards.
 */
package api.errors

import android.os.Parcel
import android.os.Parcelable

open class ApiError : Parcelable {

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(out: Parcel, flags: Int) {
		out.writeInt(1)
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<ApiError> = object : Parcelable.Creator<ApiError> {
			override fun createFromParcel(parcel: Parcel): ApiError {
				// Consumes the placeholder so later reads from the same parcel stay aligned.
				parcel.readInt()
				return ApiError()
			}

			override fun newArray(size: Int): Array<ApiError?> {
				return arrayOfNulls(size)
			}
		}
	}
}

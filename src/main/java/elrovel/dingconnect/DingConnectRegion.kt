/*
 * Carries a region code and name, read from JSON by Gson, through an Android Parcel as two strings
 * that are written and read in the same order.
 */
package elrovel.dingconnect

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

data class DingConnectRegion(
    @SerializedName("region_code")
    val regionCode: String?,
    @SerializedName("region_name")
    val regionName: String?
) : Parcelable {
    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(regionCode)
        out.writeString(regionName)
    }

    companion object {
        @JvmField
        val CREATOR = DingConnectRegionCreator()

        class DingConnectRegionCreator: Parcelable.Creator<DingConnectRegion> {
            // Reads regionCode and then regionName, matching writeToParcel; if only one side were
            // reordered, the two values would come back swapped.
            override fun createFromParcel(parcel: Parcel): DingConnectRegion {
                return DingConnectRegion(
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<DingConnectRegion?> {
                return arrayOfNulls(size)
            }

        }
    }
}

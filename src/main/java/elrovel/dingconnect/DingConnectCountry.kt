/*
 * Carries a country's ISO code, name and region codes as Gson reads them from JSON, and moves them
 * through an Android Parcel as fields that are written and read in the same fixed order.
 */
package elrovel.dingconnect

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

data class DingConnectCountry(
    @SerializedName("country_iso")
    val countryIso: String?,
    @SerializedName("country_name")
    val countryName: String?,
    @SerializedName("region_codes")
    val regionCodes: List<String?>?
) :Parcelable {
    /**
     * Returns 0 because none of the fields is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written in constructor order and createFromParcel reads them back in that same
     * order, so the two methods must change together.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(countryIso)
        out.writeString(countryName)
        // A null list is written as length -1 and comes back as null from createStringArrayList.
        out.writeStringList(regionCodes)
    }

    companion object {
        @JvmField
        val CREATOR = DingConnectCountryCreator()

        class DingConnectCountryCreator: Parcelable.Creator<DingConnectCountry> {

            override fun createFromParcel(parcel: Parcel): DingConnectCountry {
                return DingConnectCountry(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.createStringArrayList()
                )
            }

            override fun newArray(size: Int): Array<DingConnectCountry?> {
                return arrayOfNulls(size)
            }

        }
    }
}

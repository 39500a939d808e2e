/*
 * Carries a provider code and name, read from JSON by Gson, through an Android Parcel as two
 * strings that are written and read in the same order.
 */
package elrovel.dingconnect

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

data class DingConnectProvider(
    @SerializedName("provider_code")
    val providerCode: String?,
    @SerializedName("name")
    val name: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(providerCode)
        out.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR = DingConnectProviderCreator()

        class DingConnectProviderCreator: Parcelable.Creator<DingConnectProvider> {

            override fun createFromParcel(parcel: Parcel): DingConnectProvider {
                return DingConnectProvider(
                    parcel.readString(),
                    parcel.readString()
                )
            }

            // Returns an array of the requested length, with every slot null, for the Parcelable
            // framework to fill.
            override fun newArray(size: Int): Array<DingConnectProvider?> {
                return arrayOfNulls(size)
            }

        }
    }
}

/*
 * Holds one bound of a product's price range, made up of send and receive currency codes and
 * values, all kept as strings as Gson reads them. It is copied to and from an Android Parcel as
 * four strings in a fixed order.
 */
package elrovel.dingconnect

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

data class DingConnectProductMaxMin (
    @SerializedName("send_currency_iso")
    val sendCurrencyIso: String?,
    @SerializedName("receive_currency_iso")
    val receiveCurrencyIso: String?,
    @SerializedName("send_value")
    val sendValue: String?,
    @SerializedName("receive_value")
    val receiveValue: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes exactly four strings. DingConnectProduct stores two of these back to back and depends
     * on this fixed width to find the start of the second one.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(sendCurrencyIso)
        out.writeString(receiveCurrencyIso)
        out.writeString(sendValue)
        out.writeString(receiveValue)
    }

    companion object {
        @JvmField
        val CREATOR = DingConnectProductMaxMinCreator()

        class DingConnectProductMaxMinCreator: Parcelable.Creator<DingConnectProductMaxMin> {

            // Reads in the write order: send currency, receive currency, send value, receive
            // value.
            override fun createFromParcel(parcel: Parcel): DingConnectProductMaxMin {
                return DingConnectProductMaxMin(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<DingConnectProductMaxMin?> {
                return arrayOfNulls(size)
            }

        }
    }
}

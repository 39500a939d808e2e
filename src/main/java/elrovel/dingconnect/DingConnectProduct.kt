/*
 * Describes a product parsed from JSON by Gson, including its minimum and maximum amounts, and
 * flattens it into an Android Parcel. writeToParcel writes three strings, then the minimum fields
 * and then the maximum fields, inline. The creator reads them in exactly that order, so the nested
 * values sit directly in the parent parcel and are not stored as separate parcelables.
 */
package elrovel.dingconnect

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

data class DingConnectProduct(
    @SerializedName("sku_code")
    val skuCode: String?,
    @SerializedName("validity_period_iso")
    val validityPeriodIso: String?,
    @SerializedName("default_display_text")
    val defaultDisplayText: String?,
    @SerializedName("minimum")
    val minimum: DingConnectProductMaxMin,
    @SerializedName("maximum")
    val maximum: DingConnectProductMaxMin
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(skuCode)
        out.writeString(validityPeriodIso)
        out.writeString(defaultDisplayText)
        // Appends the nested object's fields directly into this parcel, with no marker for its
        // type.
        minimum.writeToParcel(out, flags)
        maximum.writeToParcel(out, flags)
    }

    companion object {
        @JvmField
        val CREATOR = DingConnectProductCreator()

        class DingConnectProductCreator: Parcelable.Creator<DingConnectProduct> {
            override fun createFromParcel(parcel: Parcel): DingConnectProduct {
                return DingConnectProduct(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    DingConnectProductMaxMin.CREATOR.createFromParcel(parcel),
                    DingConnectProductMaxMin.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<DingConnectProduct?> {
                return arrayOfNulls(size)
            }

        }
    }
}

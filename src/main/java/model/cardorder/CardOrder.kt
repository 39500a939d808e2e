/*
 * A card order read from JSON through Gson field names and passed between Android components as a
 * Parcelable. writeToParcel writes each nullable Long as a flag (0 for null, 1 for present)
 * followed by the value, and writes strings directly. createFromParcel reads the fields back in
 * exactly the same order, so adding or moving a field means changing both methods together.
 */
package model.cardorder

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * sendDateTimestamp has no SerializedName, so Gson matches it by its own field name.
 */
data class CardOrder(
        @SerializedName("id")                  val id: Long?,
        @SerializedName("status")              val status: String?,
        @SerializedName("tracking_code")       val trackingCode: String?,
        @SerializedName("cardholder_fname")    val cardHolderFirstName: String?,
        @SerializedName("cardholder_lname")    val cardHolderLastName: String?,
        var sendDateTimestamp: Long?,
        @SerializedName("delivery_city")       val deliveryCity: String?,
        @SerializedName("masked_card_number")  val maskedCardNumber : String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writing 0 alone marks a null id, so null survives the round trip; a present id becomes 1
        // and then the long.
        if (id == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(id)
        }
        dest.writeString(status)
        dest.writeString(trackingCode)
        dest.writeString(cardHolderFirstName)
        dest.writeString(cardHolderLastName)
        // sendDateTimestamp is a var, so it cannot be smart-cast and is read again with !! after
        // this null check.
        if (sendDateTimestamp == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(
                sendDateTimestamp!!
            )
        }
        dest.writeString(deliveryCity)
        dest.writeString(maskedCardNumber)
    }

    companion object CREATOR : Parcelable.Creator<CardOrder> {
        /**
         * The reads follow the write order: flag and id, four strings, flag and timestamp, two
         * strings.
         */
        override fun createFromParcel(parcel: Parcel): CardOrder {
            return CardOrder(
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<CardOrder?> {
            return arrayOfNulls(size)
        }
    }
}

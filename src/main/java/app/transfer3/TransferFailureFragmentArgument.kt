/*
 * Parcelable screen argument holding an optional transfer category and a list of error messages.
 * The category is written as a 0/1 presence flag, followed by the enum name when present, and then
 * the string list. Reading follows the same order.
 */
package app.transfer3

import android.os.Parcel
import android.os.Parcelable
import app.transfertype.TransferType

data class TransferFailureFragmentArgument(
    val category: TransferType? = null,
    val errorList: List<String> = emptyList()
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<TransferFailureFragmentArgument> {
        override fun createFromParcel(parcel: Parcel): TransferFailureFragmentArgument {
            // The read order must mirror writeToParcel; a name not matching a TransferType
            // constant makes valueOf throw IllegalArgumentException.
            return TransferFailureFragmentArgument(
                parcel.readInt().let { if (it == 0) null else TransferType.valueOf(parcel.readString() as String) },
                parcel.createStringArrayList() as List<String>
            )
        }

        override fun newArray(size: Int): Array<TransferFailureFragmentArgument?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            category.apply {
                // The flag is 1 and the name follows only when the category is present; 0 means
                // null and nothing more is written for it.
                writeInt(if (this == null) 0 else 1)
                if (this != null) {
                    writeString(name)
                }
            }
            // Written after the category fields, matching createStringArrayList in
            // createFromParcel.
            writeStringList(errorList)
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}

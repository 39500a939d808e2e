package chat

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

/**
 * A page of a ChatEntityDocument; addEnabled when it takes more than one file. uris are the files
 * the user picked for it.
 */
data class ChatEntityDocumentPage @JvmOverloads constructor(
    val name: String?,
    val addEnabled: Boolean?,
    @JvmField var uris: MutableList<Uri> = mutableListOf(),
    val id: String? = null,
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeValue(addEnabled)
        dest.writeTypedList(uris)
        dest.writeString(id)
    }

    companion object CREATOR : Parcelable.Creator<ChatEntityDocumentPage> {
        override fun createFromParcel(source: Parcel) = ChatEntityDocumentPage(
            source.readString(),
            source.readValue(Boolean::class.java.classLoader) as Boolean?,
            source.createTypedArrayList(Uri.CREATOR)!!,
            source.readString(),
        )

        override fun newArray(size: Int) = arrayOfNulls<ChatEntityDocumentPage>(size)
    }
}

package chat

import android.os.Parcel
import android.os.Parcelable

/**
 * A document the server asks for: its name, description, the accepted mime types and its pages.
 * Parcelable, as the upload sheet takes it as an argument.
 */
data class ChatEntityDocument @JvmOverloads constructor(
    val name: String?,
    val description: String?,
    val mimeTypes: List<String>,
    @JvmField val pages: List<ChatEntityDocumentPage>,
    val id: String? = null,
) : Parcelable {
    val items get() = pages

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(description)
        dest.writeStringList(mimeTypes)
        dest.writeTypedList(pages)
        dest.writeString(id)
    }

    companion object CREATOR : Parcelable.Creator<ChatEntityDocument> {
        override fun createFromParcel(source: Parcel) = ChatEntityDocument(
            source.readString(),
            source.readString(),
            source.createStringArrayList()!!,
            source.createTypedArrayList(ChatEntityDocumentPage.CREATOR)!!,
            source.readString(),
        )

        override fun newArray(size: Int) = arrayOfNulls<ChatEntityDocument>(size)
    }
}

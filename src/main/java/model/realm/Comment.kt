package model.realm

import app.schema.Syncable
import com.google.gson.annotations.SerializedName
import io.realm.annotations.PrimaryKey

/**
 * Gson fills content, translatedContent, userWrote and wroteByName from "content", "translated_content",
 * "userwrote" and "wrote_by_name".
 */
open class Comment : Syncable {
    @PrimaryKey
    @SerializedName("id")
    var id: Long? = null
    var ownerId: Long? = null

    @SerializedName("content")
    var content: String? = null

    @SerializedName("translated_content")
    var translatedContent: String? = null

    @SerializedName("userwrote")
    var userWrote: String? = null

    @SerializedName("wrote_by_name")
    var wroteByName: String? = null

    /** "date_add" in epoch milliseconds, which JsonDeserializerOfTicketMessage parses. */
    var dateAdd: Long? = null

    val time get() = dateAdd

    val timestamp get() = dateAdd
}

package model.realm

import app.schema.Syncable
import com.google.gson.annotations.SerializedName
import io.realm.annotations.PrimaryKey

/**
 * Gson fills text, translation, type and authorName from "content", "translated_content",
 * "userwrote" and "wrote_by_name".
 */
open class Comment : Syncable {
    @PrimaryKey
    @SerializedName("id")
    var id: Long? = null
    var ownerId: Long? = null

    @SerializedName("content")
    var text: String? = null

    @SerializedName("translated_content")
    var translation: String? = null

    @SerializedName("userwrote")
    var type: String? = null

    @SerializedName("wrote_by_name")
    var authorName: String? = null
}

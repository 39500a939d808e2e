package model.realm

import app.schema.ShapeFields
import app.schema.Syncable
import com.google.gson.annotations.SerializedName

/**
 * Gson fills text, translation, type and authorName from "content", "translated_content",
 * "userwrote" and "wrote_by_name".
 */
open class Comment : Syncable, ShapeFields {
    @SerializedName("id")
    override var id: Long? = null
    override var ownerId: Long? = null

    @SerializedName("content")
    override var text: String? = null

    @SerializedName("translated_content")
    override var translation: String? = null

    @SerializedName("userwrote")
    override var type: String? = null

    @SerializedName("wrote_by_name")
    override var authorName: String? = null
}

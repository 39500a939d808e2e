package model.realm

import app.schema.IdentityFields
import app.schema.Syncable
import com.google.gson.annotations.SerializedName

/**
 * Gson fills id and title from the JSON keys "id" and "title".
 */
open class Tag : Syncable, IdentityFields {
    @SerializedName("id")
    override var id: Long? = null

    @SerializedName("title")
    override var title: String? = null
}

package model.realm

import app.schema.OwnedFields
import app.schema.Syncable
import com.google.gson.annotations.SerializedName
import io.realm.RealmList

/**
 * JSON "title" fills name and "status" fills type. items starts as an empty list, not null.
 */
open class Post : Syncable, OwnedFields {
    @SerializedName("id")
    override var id: Long? = null
    override var ownerId: Long? = null
    override var priority: Long? = null
    @SerializedName("title")
    override var name: String? = null
    override var owner: Comment? = null
    override var items: RealmList<Comment>? = RealmList()
    @SerializedName("status")
    override var type: String? = null
}

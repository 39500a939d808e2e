package model.realm

import app.schema.Syncable
import com.google.gson.annotations.SerializedName
import io.realm.annotations.PrimaryKey
import io.realm.RealmList

/**
 * JSON "title" fills name and "status" fills type. items starts as an empty list, not null.
 */
open class Post : Syncable {
    @PrimaryKey
    @SerializedName("id")
    var id: Long? = null
    var ownerId: Long? = null
    var priority: Long? = null
    @SerializedName("title")
    var name: String? = null
    var owner: Comment? = null
    var items: RealmList<Comment>? = RealmList()
    @SerializedName("status")
    var type: String? = null
}

package model.realm

import app.schema.Syncable
import com.google.gson.annotations.SerializedName
import io.realm.annotations.PrimaryKey
import io.realm.RealmList

/**
 * JSON "title" fills categoryId and "status" fills status. comments starts as an empty list, not null.
 */
open class Post : Syncable {
    @PrimaryKey
    @SerializedName("id")
    var id: Long? = null
    var ownerId: Long? = null
    var priority: Long? = null
    @SerializedName("title")
    var categoryId: String? = null
    var owner: Comment? = null
    var comments: RealmList<Comment> = RealmList()
    @SerializedName("status")
    var status: String? = null

    /** "date_created", "lupdate" and "last_content", which JsonDeserializerOfTicket reads. */
    var dateCreated: Long? = null
    var lastUpdate: Long? = null
    var lastContent: Comment? = null

    var items: RealmList<Comment>
        get() = comments
        set(value) { comments = value }

    val messages: List<Comment> get() = comments

    fun lastComment() = lastContent
}

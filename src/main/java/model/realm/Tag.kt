/*
 * A Realm-stored tag keyed by id; Gson fills id and title from the JSON keys "id" and "title".
 */
package model.realm

import app.schema.Syncable
import com.google.gson.annotations.SerializedName
import io.realm.annotations.PrimaryKey

open class Tag : Syncable {
    @PrimaryKey
    @SerializedName("id")
    var id: Long? = null

    @SerializedName("title")
    var title: String? = null
}

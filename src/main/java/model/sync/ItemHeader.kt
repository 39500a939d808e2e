package model.sync

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * A news item of the dashboard feed: an HTML title and text. updateAt is epoch milliseconds.
 */
open class ItemHeader : RealmObject(), Identifiable {
    @PrimaryKey var id: Long? = null
    override var updateAt: Long? = null
    var title: String? = null
    var text: String? = null
}

package model.sync

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * A pending card operation of the dashboard feed. updateAt is epoch milliseconds.
 */
open class ItemLite : RealmObject(), Identifiable {
    @JvmField
    @PrimaryKey var id: Long? = null
    override var updateAt: Long? = null
    var title: String? = null
    var description: String? = null
    var transferType: String? = null
    var account: Long? = null
    var counterparty: String? = null
    var direction: String? = null
    var amount: String? = null
    var currency: String? = null
    var comment: String? = null
    var status: String? = null
}

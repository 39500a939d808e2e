package model.sync

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * An account history entry of the dashboard feed, as the history response stores it. updateAt is
 * epoch milliseconds, status a SyncState name, direction a Direction name and transferType a
 * TransferType name.
 */
open class ItemRecord : RealmObject(), Identifiable {
    @PrimaryKey var id: Long? = null
    override var updateAt: Long? = null
    var title: String? = null
    var description: String? = null
    var transferType: String? = null
    var account: Long? = null
    var counterparty: String? = null
    var direction: String? = null
    var orderId: String? = null
    var amount: String? = null
    var currency: String? = null
    var category: String? = null
    var comment: String? = null
    var status: String? = null
    var reference: String? = null
    var feeAmount: String? = null
    var feeCurrency: String? = null
    var mccCategory: String? = null
    var localAmount: String? = null
    var localCurrency: String? = null
}

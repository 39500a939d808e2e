package model

import com.google.gson.annotations.SerializedName
import io.realm.RealmModel
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass

/**
 * An incoming P2P transfer waiting for the user to accept or decline it (GET member_api/p2ps?status=wait&direction=in).
 * JsonDeserializerOfInternalTransfer fills createdAt (the time) and date (its day's start) from "created_at".
 */
@RealmClass
open class InputP2P : RealmModel {
    @PrimaryKey
    var id: Long = 0
    var createdAt: Long = 0
    /** The receipt's time: when the transfer was made (createdAt). */
    val timestamp: Long get() = createdAt
    var date: Long = 0
    var title: String? = null
    var description: String? = null
    var currency: String? = null
    var amount: String? = null
    var fee: String? = null
    @SerializedName("sender_wallet")
    var senderWallet: String? = null
    @SerializedName("recipient_wallet")
    var recipientWallet: String? = null
    @SerializedName("protection_code_required")
    var protectionCodeRequired: Boolean = false

    fun requiresProtectionCode(): Boolean = protectionCodeRequired
}

/*
 * Maps a card record from JSON and stores it as a Realm object keyed by cardId. The card does not
 * store its name, balance, wallet id or sort order. It reads them through the linked wallet, so
 * they are null while wallet is null. The type string is parsed into AccountType, with Unknown as
 * the fallback.
 */
package account

import account.Account.AccountUnwrapper
import app.schema.Syncable
import com.google.gson.annotations.SerializedName as JsonName
import io.realm.annotations.PrimaryKey

open class CardAccount : Account, Syncable {
    @PrimaryKey @JsonName("id") var cardId: Long? = null
    @JsonName("currency") override var currency: String? = null
    @JsonName("load_enabled?") var loadEnabled: Boolean = false
    @JsonName("masked_number") override var maskedNumber: String? = null
    @JsonName("status") var status: String? = null
    @JsonName("type") var type: String? = null
    var wallet: WalletAccount? = null

    /**
     * Starts every card at "Unknown", which accountType maps to AccountType.Unknown.
     */
    init {
        type = "Unknown"
    }

    override val name: String?
        get() = wallet?.name
    override val id
        get() = cardId
    override val balance: String?
        get() = wallet?.balance

    override val accountType: AccountType
        get() {
            // A null type throws from !!, and a name that matches no constant throws from valueOf.
            // Both cases end in Unknown; for example "CardVirtual" maps to CardVirtual, while
            // "credit" maps to Unknown.
            return try {
                AccountType.valueOf(type!!)
            } catch (e: Throwable) {
                AccountType.Unknown
            }
        }

    override val walletId: Long?
        get() = wallet?.walletId

    override val sortOrder: Int?
        get() = wallet?.sortOrder

    override fun unmanaged(): Account {
        return AccountUnwrapper.unwrap(this)
    }

    /**
     * Compares stored fields and also the wallet-derived ones, so two cards with the same cardId
     * are unequal once their wallets' name or balance differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CardAccount) return false

        if (cardId != other.cardId) return false
        if (walletId != other.walletId) return false
        if (balance != other.balance) return false
        if (currency != other.currency) return false
        if (loadEnabled != other.loadEnabled) return false
        if (name != other.name) return false
        if (maskedNumber != other.maskedNumber) return false
        if (sortOrder != other.sortOrder) return false
        if (status != other.status) return false
        if (accountType != other.accountType) return false
        if (type != other.type) return false
        if (wallet != other.wallet) return false

        return true
    }

    /**
     * Hashes only cardId, which equals also compares, so equal cards share a hash. A card without
     * an id hashes to 0.
     */
    override fun hashCode(): Int {
        return cardId?.hashCode() ?: 0
    }
}

/*
 * Maps a wallet record from JSON and stores it as a Realm object keyed by walletId. The Account
 * view reuses stored fields: id is walletId, maskedNumber is number and currency is currencyLabel.
 * accountType parses the type string and falls back to Unknown. Its setter writes the constant's
 * name back, so a set followed by a get returns the same constant.
 */
package account

import account.Account.AccountUnwrapper
import app.schema.Syncable
import com.google.gson.annotations.SerializedName as JsonName
import io.realm.annotations.PrimaryKey

open class WalletAccount : Account, Syncable {
    @PrimaryKey @JsonName("id") override var walletId: Long? = null
    @JsonName("balance") override var balance: String? = null
    @JsonName("currency_label") var currencyLabel: String? = null
    @JsonName("name") override var name: String? = null
    @JsonName("number") var number: String? = null
    @JsonName("payment_provider_code") var paymentProviderCode: String? = null
    override var sortOrder: Int? = null
    @JsonName("type") var type: String? = null
    @JsonName("code") var code: String? = null

    /**
     * Starts every wallet at "Unknown", which accountType maps to AccountType.Unknown.
     */
    init {
        type = "Unknown"
    }

    override val id
        get() = walletId

    override val maskedNumber: String?
        get() = number

    override val currency
        get() = currencyLabel

    override var accountType: AccountType
        get() {
            // A null type (thrown by !!) and an unmatched name (thrown by valueOf) both end in
            // Unknown.
            return try {
                AccountType.valueOf(type!!)
            } catch (e: Throwable) {
                AccountType.Unknown
            }
        }

        set(accountType) {
        // Stores the enum name; for example WalletEU becomes "WalletEU", which valueOf reads back.
        type = accountType.toString()
    }

    override fun unmanaged(): Account {
        return AccountUnwrapper.unwrap(this)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WalletAccount) return false

        if (walletId != other.walletId) return false
        if (walletId != other.walletId) return false
        if (balance != other.balance) return false
        if (currencyLabel != other.currencyLabel) return false
        if (name != other.name) return false
        if (number != other.number) return false
        if (paymentProviderCode != other.paymentProviderCode) return false
        if (sortOrder != other.sortOrder) return false
        if (accountType != other.accountType) return false
        if (type != other.type) return false

        return true
    }

    /**
     * Hashes walletId alone, which equals also compares, so equal wallets share a hash. A null id
     * gives 0.
     */
    override fun hashCode(): Int {
        return walletId?.hashCode() ?: 0
    }
}

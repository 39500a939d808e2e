package app.account

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * The account that a receipt names, as the transaction details send it.
 */
@Serializable
data class Account(
    val number: String? = null,
    val name: String? = null,
) {
    companion object {
        /** The receipts' name for the generated serializer. */
        val AccountSerializer: KSerializer<Account> get() = serializer()
    }
}

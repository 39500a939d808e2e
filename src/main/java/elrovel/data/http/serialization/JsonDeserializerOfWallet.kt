/*
 * Gson deserializer for WalletAccount that picks an AccountType and reformats the account number.
 * The type is chosen first from the wallet code. The JSON "type" string can then override it.
 * Last, the number is split into space-separated groups of four characters.
 */
package elrovel.data.http.serialization

import account.AccountType
import account.WalletAccount

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

import com.google.gson.Gson

import java.lang.reflect.Type
import java.util.regex.Pattern

class JsonDeserializerOfWallet : JsonDeserializer<Any> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): Any? {
        val walletUs: AccountType = AccountType.WalletUS
        val walletEu: AccountType = AccountType.WalletEU
        val walletDigitalCurrency: AccountType = AccountType.WalletDigitalCurrency

        val walletAccount: WalletAccount? = Gson().fromJson(json, WalletAccount::class.java)

        if (walletAccount === null) {
            return null
        }

        // Unknown is the result when neither the code nor the type string matches.
        walletAccount.accountType = AccountType.Unknown

        // Codes other than these three leave the type Unknown at this step.
        when (walletAccount.code) {
            "WM" -> walletAccount.accountType = walletDigitalCurrency
            "MTACCEU" -> walletAccount.accountType = walletEu
            "MTACCUS" -> walletAccount.accountType = walletUs
        }

        if (json is JsonObject) {
            val typeObject = json.asJsonObject.get("type")

            if (typeObject is JsonPrimitive) {
                val typePrimitive = typeObject.asJsonPrimitive

                if (typePrimitive.isString) {
                    val type = typePrimitive.asString

                    // REGULAR with a known code repeats the code mapping, while REGULAR with any
                    // other code keeps the earlier result. CRYPTO, CARD and VCARD override the
                    // type whatever the code is.
                    if (type == "REGULAR" && walletAccount.code == "MTACCUS") {
                        walletAccount.accountType = walletUs
                    } else if (type == "REGULAR" && walletAccount.code == "MTACCEU") {
                        walletAccount.accountType = walletEu
                    } else if (type == "REGULAR" && walletAccount.code == "WM") {
                        walletAccount.accountType = walletDigitalCurrency
                    } else if (type == "CRYPTO") {
                        walletAccount.accountType = AccountType.WalletCryptoCurrency
                    } else if (type == "CARD") {
                        walletAccount.accountType = AccountType.CardDebit
                    } else if (type == "VCARD") {
                        walletAccount.accountType = AccountType.CardVirtual
                    }
                }
            }
        }

        val accountNumber: String? = walletAccount.number

        var accountNumberSplit: String? = null

        // Insert a space after every group of four characters
        accountNumber?.let { number ->
            val pattern = Pattern.compile("....(?!$)")
            // The lookahead stops a match that ends at the string end, so no trailing space is
            // added. For example, "1234567890123456" becomes "1234 5678 9012 3456" and "123456"
            // becomes "1234 56".
            accountNumberSplit = pattern.matcher(number).replaceAll("$0 ")
        }

        // A null number stays null.
        walletAccount.number = accountNumberSplit

        return walletAccount
    }
}

/*
 * Gson deserializer that maps a card object with a default Gson and then sets its type string from
 * the JSON's "is_virtual" flag. A true boolean gives "CardVirtual". Anything else gives
 * "CardDebit", including a missing flag, a false flag, a non-boolean flag or a non-object element.
 */
package elrovel.data.http.serialization

import account.CardAccount

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

import com.google.gson.Gson

import java.lang.reflect.Type

class JsonDeserializerOfCard : JsonDeserializer<Any> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): Any? {
        // A fresh Gson is used instead of context, so this deserializer is not re-entered; null
        // input yields null.
        val card: CardAccount? = Gson().fromJson(json, CardAccount::class.java)

        if (card === null) {
            return null
        }

        // Stays false unless a real JSON boolean true is found.
        var isVirtual = false

        if (json is JsonObject) {
            val isVirtualObject = json.asJsonObject.get("is_virtual")

            if (isVirtualObject is JsonPrimitive) {
               val isVirtualPrimitive = isVirtualObject.asJsonPrimitive

                if (isVirtualPrimitive.isBoolean) {
                    isVirtual = isVirtualPrimitive.asBoolean
                }
            }
        }

        if (isVirtual) {
            card.type = "CardVirtual"
        } else {
            card.type = "CardDebit"
        }

        return card
    }
}

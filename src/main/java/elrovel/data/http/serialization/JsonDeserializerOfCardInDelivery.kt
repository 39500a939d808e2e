/*
 * Gson deserializer that maps a card order with a default Gson and then fills sendDateTimestamp
 * from the "send_date" string. The string is parsed with the pattern yyyy-MM-dd'T'HH:mm:ssZ. If
 * send_date is missing, null or not a string, the timestamp keeps whatever the default mapping
 * produced.
 */
package elrovel.data.http.serialization

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

import com.google.gson.Gson

import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import model.cardorder.CardOrder

class JsonDeserializerOfCardInDelivery : JsonDeserializer<Any> {


    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): Any? {
        // Plain Gson avoids recursing into this deserializer; null JSON returns null before any
        // date handling.
        val cardOrder: CardOrder? = Gson().fromJson(json, CardOrder::class.java)

        if (cardOrder === null) {
            return null
        }


        if (json is JsonObject) {
            var sendDate: JsonElement? = json.asJsonObject.get("send_date")

            if (sendDate is JsonPrimitive) {
                sendDate = sendDate.asJsonPrimitive

                if (sendDate.isString) {
                    val jsonSendDateStr: String? = sendDate.asString

                    if (jsonSendDateStr != null) {
                        // Z expects an RFC 822 offset such as +0000. A string in another shape
                        // makes parse throw ParseException, and that exception is not caught in
                        // this method.
                        val simpleDateFormat =
                            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH)
                        val sendDateTimestamp: Date? = simpleDateFormat.parse(jsonSendDateStr)

                        // Stores epoch milliseconds, so the offset in the string decides the
                        // absolute instant.
                        cardOrder.sendDateTimestamp = sendDateTimestamp?.time
                    }
                }
            }
        }

        return cardOrder
    }

}

/*
 * Gson deserializer for InputP2P that sets two timestamps from the "created_at" string. createdAt
 * gets the exact parsed instant. date gets the same instant cut back to midnight in the device's
 * default time zone. The remaining fields come from a default Gson mapping of the same element.
 */
package elrovel.data.http.serialization

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject

import model.InputP2P

import com.google.gson.Gson

import java.lang.reflect.Type
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class JsonDeserializerOfInternalTransfer : JsonDeserializer<Any> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): Any? {

        val internalTransfer: InputP2P? = Gson().fromJson(json, InputP2P::class.java)

        if (internalTransfer === null) {
            return null
        }

        if (json is JsonObject) {
            // Requires created_at to be present as a primitive; getAsJsonPrimitive returns null
            // for a missing key.
            val createdAtStr = json.asJsonObject.getAsJsonPrimitive("created_at").asString

            val simpleDateFormat =
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH)

            // Both stay 0 when parsing fails, so a bad date leaves both fields at the epoch.
            var dayStartTimestamp: Long = 0
            var createdAtTimestamp: Long = 0

            try {
                createdAtTimestamp = simpleDateFormat.parse(createdAtStr).time

                // Truncate the creation time to the start of its day
                val calendar = Calendar.getInstance()
                calendar.setTimeInMillis(createdAtTimestamp)

                calendar[Calendar.HOUR_OF_DAY] = 0
                calendar[Calendar.MINUTE] = 0
                calendar[Calendar.SECOND] = 0
                calendar[Calendar.MILLISECOND] = 0

                dayStartTimestamp = calendar.timeInMillis
            } catch (e: ParseException) {
                // The error is only logged, and both zero timestamps are still assigned below.
                e.printStackTrace()
            }

            internalTransfer.createdAt = createdAtTimestamp
            internalTransfer.date = dayStartTimestamp
        }

        return internalTransfer
    }
}

/*
 * Gson deserializer for a ticket Comment. It maps the comment with a default Gson and then sets
 * dateAdd from the "date_add" string, parsed as yyyy-MM-dd'T'HH:mm:ssZ. The ticket deserializer
 * calls it for last_content and for each content entry.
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
import java.util.Locale

import model.realm.Comment

class JsonDeserializerOfTicketMessage : JsonDeserializer<Any> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): Any? {
        // A fresh Gson prevents this adapter from calling itself; null input returns null.
        val comment: Comment? = Gson().fromJson(json, Comment::class.java)

        if (comment === null) {
            return null
        }

        if (json is JsonObject) {
            val ticketJsonObject = json.asJsonObject

            val dateAddObject = ticketJsonObject.get("date_add")

            // A missing, null or non-string date_add leaves dateAdd as the default mapping set it.
            if (dateAddObject is JsonPrimitive) {
                val dateAddPrimitive = dateAddObject.asJsonPrimitive

                if (dateAddPrimitive.isString) {
                    val dateAddStr = dateAddPrimitive.asString
                    val simpleDateFormat =
                        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH)

                    // A malformed date string is swallowed, so dateAdd keeps its prior value.
                    try {
                        val dateAdd = simpleDateFormat.parse(dateAddStr)

                        comment.dateAdd = dateAdd.time
                    } catch (t: Throwable) {}
                }
            }
        }

        return comment
    }
}

/*
 * Gson deserializer for a support ticket (Post). It first maps the ticket with a default Gson and
 * then overwrites dateCreated and lastUpdate by parsing the "date_created" and "lupdate" strings.
 * It then builds Comment objects from "last_content" and from each element of the "content" array.
 * For these it uses a Gson that has JsonDeserializerOfTicketMessage registered, so every comment
 * also gets its date_add timestamp. Parse failures in the two dates are swallowed.
 */
package elrovel.data.http.serialization

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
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
import model.realm.Post

class JsonDeserializerOfTicket : JsonDeserializer<Any> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): Any? {
        // Default Gson fills the plain fields before the date and comment fields are overwritten
        // below.
        val ticket: Post? = Gson().fromJson(json, Post::class.java)


        if (ticket === null) {
            return null
        }

        if (json is JsonObject) {
            val ticketJsonObject = json.asJsonObject
            // One format instance serves both dates and lives only for this call.
            val simpleDateFormat =
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH)

            // It just skips parsing

            var dateCreatedObject = ticketJsonObject.get("date_created")

            if (dateCreatedObject is JsonPrimitive) {
                dateCreatedObject = dateCreatedObject.asJsonPrimitive

                if (dateCreatedObject.isString) {
                    val dateCreatedStr = dateCreatedObject.asString

                    // Any parse failure is ignored, leaving dateCreated as the default mapping set
                    // it.
                    try {
                        val dateCreated = simpleDateFormat.parse(dateCreatedStr)

                        ticket.dateCreated = dateCreated.time
                    } catch (t: Throwable) {}
                }
            }

            var lastUpdateObject = ticketJsonObject.get("lupdate")

            if (lastUpdateObject is JsonPrimitive) {
                lastUpdateObject = lastUpdateObject.asJsonPrimitive

                if (lastUpdateObject.isString) {
                    val lastUpdateStr = lastUpdateObject.asString

                    try {
                        // As with date_created, a failed parse keeps the existing lastUpdate.
                        val lastUpdate = simpleDateFormat.parse(lastUpdateStr)

                        ticket.lastUpdate = lastUpdate.time
                    } catch (t: Throwable) {}
                }
            }

            val lastContentObject = ticketJsonObject.get("last_content")

            // An absent key leaves lastContent untouched. An explicit JSON null is a JsonNull, not
            // Kotlin null, so it reaches fromJson, returns null and clears lastContent.
            if (lastContentObject != null) {
                val gsonBuilder = GsonBuilder()
                gsonBuilder.registerTypeAdapter(
                    Comment::class.java,
                    JsonDeserializerOfTicketMessage()
                )

                val gson = gsonBuilder.create()

                val comment: Comment? =
                    gson.fromJson(lastContentObject, Comment::class.java)

                ticket.lastContent = comment
            }

            val contentObject = ticketJsonObject.get("content")

            // content is used only when it is an array; any other shape adds no comments.
            if (contentObject is JsonArray) {
                for (contentEntity in contentObject.asJsonArray) {
                    // Builds an identically configured Gson for every element.
                    val gsonBuilder = GsonBuilder()
                    gsonBuilder.registerTypeAdapter(
                        Comment::class.java,
                        JsonDeserializerOfTicketMessage()
                    )

                    val gson = gsonBuilder.create()

                    val comment: Comment? =
                        gson.fromJson(contentEntity, Comment::class.java)

                    // Null array entries yield null and are skipped; parsed comments are appended
                    // after any already in the list.
                    if (comment != null) {
                        ticket.comments.add(comment)
                    }
                }
            }
        }

        return ticket
    }
}

/*
 * Parses the card_countries reply body into ExternalCardCountry code and name pairs plus the
 * preselected code, carried as a RequestState.
 */
package app.externalcard

import api.errors.RequestState
import com.google.gson.JsonParser
import com.google.gson.annotations.SerializedName
import externalcard.ExternalCardCountry

class CardListResponse(
    @SerializedName("list") val items: List<ExternalCardCountry>?,
    @SerializedName("selected") val selected: String?
) : RequestState() {

    companion object {
        /** The card_countries reply: {"list": [{"code": "UA", "name": "Ukraine"}], "selected": "UA"}. */
        @JvmStatic
        fun of(reply: RequestState): CardListResponse {
            // The body is read once; a null body fails at !!, and JSON that is not an object
            // throws from asJsonObject.
            val json = JsonParser.parseString(reply.body!!.string()).asJsonObject
            // A missing list leaves items null, not empty, and an entry without code or name
            // throws.
            val items = json.getAsJsonArray("list")?.map {
                ExternalCardCountry(it.asJsonObject.get("code").asString, it.asJsonObject.get("name").asString)
            }
            // A missing or JSON null selected yields null instead of an error.
            val selected = json.get("selected")?.takeUnless { it.isJsonNull }?.asString
            return CardListResponse(items, selected)
        }
    }
}

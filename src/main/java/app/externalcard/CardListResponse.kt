package app.externalcard

import api.errors.RequestState
import com.google.gson.annotations.SerializedName
import externalcard.ExternalCardCountry

/**
 * Maps the JSON keys "list" and "selected". Either may be null.
 */
class CardListResponse(
    @SerializedName("list") val items: List<ExternalCardCountry>?,
    @SerializedName("selected") val selected: String?
) : RequestState()

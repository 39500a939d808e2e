/*
 * Result holder for an optional list of countries and an optional default.
 */
package app.externalcard

import api.errors.RequestState

class CardCountriesResponse(
    val countries: List<String>?,
    val defaultCountry: String?
) : RequestState()

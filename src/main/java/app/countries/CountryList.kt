/*
 * Wraps a list of country strings as a RequestState result.
 */
package app.countries

import api.errors.RequestState

class CountryList(
    val countries: List<String>
) : RequestState()

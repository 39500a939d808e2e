/*
 * Orders countries by name so the reducer sorts its picker list.
 */
package app.country2

import app.country.Country

internal class CountryComparator : Comparator<Country> {
    override fun compare(first: Country, second: Country): Int = compareValues(first.name, second.name)
}

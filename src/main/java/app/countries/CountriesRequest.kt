/*
 * Builds the request for the ISO 3166 country catalog, asking for JSON version 2 through the
 * Accept header.
 */
package app.countries

import aboutme.request.ConfigApplier
import api.errors.ApiError
import api.errors.ApiRequest
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request

class CountriesRequest : ApiRequest() {

    override fun decorateRequest(requestBuilder: Request.Builder): ApiError? {
        val path = authorizationToken + "member_api/catalogs/iso_3166_countries"
        // A string that does not parse as an HTTP URL returns ApiError before the builder is
        // touched; returning null reports success.
        val url = path.toHttpUrlOrNull() ?: return ApiError()
        ConfigApplier.applyConfig(requestBuilder, url, "Accept", "application/json;version=2")
        return null
    }
}

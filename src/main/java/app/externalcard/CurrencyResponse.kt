package app.externalcard

import api.errors.RequestState

/**
 * currency is nullable and may be absent from the response.
 */
class CurrencyResponse(
    val currency: String?
) : RequestState()

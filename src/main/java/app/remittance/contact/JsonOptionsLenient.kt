package app.remittance.contact

import kotlinx.serialization.json.JsonBuilder

/**
 * Lenient JSON parser
 */
val JsonOptionsLenient: JsonBuilder.() -> Unit = {
    isLenient = true
    ignoreUnknownKeys = true
}

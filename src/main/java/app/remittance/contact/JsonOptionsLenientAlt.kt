package app.remittance.contact

import kotlinx.serialization.json.JsonBuilder

/**
 * Lenient JSON parser
 */
val JsonOptionsLenientAlt: JsonBuilder.() -> Unit = {
    isLenient = true
    ignoreUnknownKeys = true
}

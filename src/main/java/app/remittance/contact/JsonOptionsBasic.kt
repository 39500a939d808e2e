package app.remittance.contact

import kotlinx.serialization.json.JsonBuilder

/**
 * Lenient JSON parser that ignores unknown keys
 */
val JsonOptionsBasic: JsonBuilder.() -> Unit = {
    isLenient = true
    ignoreUnknownKeys = true
}

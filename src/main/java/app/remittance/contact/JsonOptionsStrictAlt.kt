package app.remittance.contact

import kotlinx.serialization.json.JsonBuilder

/**
 * JSON configuration: lenient parsing, unknown keys ignored, input values coerced.
 */
val JsonOptionsStrictAlt: JsonBuilder.() -> Unit = {
    isLenient = true
    ignoreUnknownKeys = true
    coerceInputValues = true
}

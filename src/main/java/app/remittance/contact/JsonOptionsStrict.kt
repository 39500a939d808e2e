package app.remittance.contact

import kotlinx.serialization.json.JsonBuilder

/**
 * JSON configuration: lenient parsing, unknown keys ignored, input values coerced.
 */
object JsonOptionsStrict : (JsonBuilder) -> Unit {
    override fun invoke(builder: JsonBuilder) = with(builder) {
        isLenient = true
        ignoreUnknownKeys = true
        coerceInputValues = true
    }
}

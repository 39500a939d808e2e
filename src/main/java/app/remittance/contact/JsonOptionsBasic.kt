package app.remittance.contact

import kotlinx.serialization.json.JsonBuilder

/**
 * Lenient JSON parser that ignores unknown keys
 */
object JsonOptionsBasic : (JsonBuilder) -> Unit {
    override fun invoke(builder: JsonBuilder) = with(builder) {
        isLenient = true
        ignoreUnknownKeys = true
    }
}

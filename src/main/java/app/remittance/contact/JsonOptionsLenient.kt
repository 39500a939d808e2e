/*
 * Configures a kotlinx JSON builder to accept lenient syntax and to skip unknown keys.
 */
package app.remittance.contact

import kotlinx.serialization.json.JsonBuilder

/**
 * Lenient JSON parser
 */
object JsonOptionsLenient : (JsonBuilder) -> Unit {
    override fun invoke(builder: JsonBuilder) = with(builder) {
        isLenient = true
        ignoreUnknownKeys = true
    }
}

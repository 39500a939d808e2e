/*
 * Configures a Json builder to accept lenient syntax, ignore unknown keys, and coerce nulls to
 * property defaults.
 */
package app.remittance.contact

import kotlinx.serialization.json.JsonBuilder

internal object LenientJsonConfig : (JsonBuilder) -> Unit {
    override fun invoke(source: JsonBuilder) {
        source.isLenient = true
        source.ignoreUnknownKeys = true
        source.coerceInputValues = true
    }
}

/*
 * Configures a Json builder for lenient syntax, skipping any keys that no property declares.
 */
package app.remittance.contact

import kotlinx.serialization.json.JsonBuilder

internal object RelaxedJsonConfig : (JsonBuilder) -> Unit {
    override fun invoke(source: JsonBuilder) {
        source.isLenient = true
        source.ignoreUnknownKeys = true
    }
}

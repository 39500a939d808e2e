/*
 * Configures a Json builder to parse lenient syntax and drop undeclared keys during decoding.
 */
package app.remittance.contact

import kotlinx.serialization.json.JsonBuilder

internal object TolerantJsonConfig : (JsonBuilder) -> Unit {
    override fun invoke(source: JsonBuilder) {
        source.isLenient = true
        source.ignoreUnknownKeys = true
    }
}

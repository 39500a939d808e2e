/*
 * Configures a Json builder to accept lenient syntax and ignore keys no property declares.
 */
package app.remittance.contact

import kotlinx.serialization.json.JsonBuilder

internal object PermissiveJsonConfig : (JsonBuilder) -> Unit {
    override fun invoke(source: JsonBuilder) {
        source.isLenient = true
        source.ignoreUnknownKeys = true
    }
}

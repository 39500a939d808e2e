/*
 * Configures a Json builder to parse leniently and skip unknown keys while decoding.
 */
package app.remittance.contact

import kotlinx.serialization.json.JsonBuilder

object JsonConfigBasic: Function1<JsonBuilder, Unit> {
    override fun invoke(jsonBuilder: JsonBuilder) {
        jsonBuilder.apply {
            this.isLenient = true
            this.ignoreUnknownKeys = true
        }
    }
}

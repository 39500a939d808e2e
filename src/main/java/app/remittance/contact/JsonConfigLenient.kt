/*
 * Applies lenient parsing and ignores unknown JSON keys, matching the basic and default configs.
 */
package app.remittance.contact

import kotlinx.serialization.json.JsonBuilder

object JsonConfigLenient: Function1<JsonBuilder, Unit> {
    override fun invoke(jsonBuilder: JsonBuilder) {
        jsonBuilder.apply {
            this.isLenient = true
            this.ignoreUnknownKeys = true
        }
    }
}

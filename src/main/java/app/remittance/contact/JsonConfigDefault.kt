/*
 * Applies the same decoding settings as the basic config: lenient parsing, unknown keys ignored.
 */
package app.remittance.contact

import kotlinx.serialization.json.JsonBuilder

object JsonConfigDefault: Function1<JsonBuilder, Unit> {
    override fun invoke(jsonBuilder: JsonBuilder) {
        jsonBuilder.apply {
            this.isLenient = true
            this.ignoreUnknownKeys = true
        }
    }
}

/*
 * Parses leniently, ignores unknown keys and coerces nulls to defaults, so a null account_ids in
 * ResultSuccess decodes as an empty list.
 */
package app.remittance.contact

import kotlinx.serialization.json.JsonBuilder

object JsonConfigFull: Function1<JsonBuilder, Unit> {
    override fun invoke(jsonBuilder: JsonBuilder) {
        jsonBuilder.apply {
            this.isLenient = true
            this.ignoreUnknownKeys = true
            this.coerceInputValues = true
        }
    }
}

package app.remittance.contact

import kotlinx.serialization.json.JsonBuilder

object JsonConfigFull: Function1<JsonBuilder, Unit> {
    override fun invoke(jsonBuilder: JsonBuilder) {
        jsonBuilder.apply {
            // Sets isLenient, ignoreUnknownKeys and coerceInputValues. The other configs leave coerceInputValues unset.
            this.isLenient = true
            this.ignoreUnknownKeys = true
            this.coerceInputValues = true
        }
    }
}

package app.remittance.contact

import kotlinx.serialization.json.JsonBuilder

object JsonConfigBasic: Function1<JsonBuilder, Unit> {
    override fun invoke(jsonBuilder: JsonBuilder) {
        jsonBuilder.apply {
            // Sets only isLenient and ignoreUnknownKeys, unlike JsonConfigFull, which also sets coerceInputValues.
            this.isLenient = true
            this.ignoreUnknownKeys = true
        }
    }
}

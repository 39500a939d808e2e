package app.remittance.contact

import kotlinx.serialization.json.JsonBuilder

object JsonConfigLenient: Function1<JsonBuilder, Unit> {
    override fun invoke(jsonBuilder: JsonBuilder) {
        jsonBuilder.apply {
            // Sets only isLenient and ignoreUnknownKeys. It leaves coerceInputValues unset.
            this.isLenient = true
            this.ignoreUnknownKeys = true
        }
    }
}

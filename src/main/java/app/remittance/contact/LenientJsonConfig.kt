package app.remittance.contact

import kotlinx.serialization.json.JsonBuilder

/**
 * Sets the same isLenient and ignoreUnknownKeys as the other three configs, plus coerceInputValues.
 */
internal object LenientJsonConfig : (JsonBuilder) -> Unit {
    override fun invoke(source: JsonBuilder) {
        source.isLenient = true
        source.ignoreUnknownKeys = true
        source.coerceInputValues = true
    }
}

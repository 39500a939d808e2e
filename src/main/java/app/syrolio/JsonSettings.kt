/*
 * Configures a kotlinx.serialization Json builder to parse leniently, skip unknown keys and coerce
 * invalid values.
 */
package app.syrolio

import kotlinx.serialization.json.JsonBuilder

object JsonSettings : (JsonBuilder) -> Unit {
    override fun invoke(json: JsonBuilder) {
        json.coerceInputValues = true
        json.isLenient = true
        json.ignoreUnknownKeys = true
    }
}

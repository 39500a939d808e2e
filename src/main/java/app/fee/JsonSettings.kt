/*
 * Configures a kotlinx JsonBuilder to skip unknown keys and parse JSON leniently.
 */
package app.fee

import kotlinx.serialization.json.JsonBuilder

object JsonSettings : (JsonBuilder) -> Unit {
    override fun invoke(builder: JsonBuilder) {
        builder.ignoreUnknownKeys = true
        builder.isLenient = true
    }
}

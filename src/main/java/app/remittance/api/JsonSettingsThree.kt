/*
 * Sets a Json builder to accept lenient input and skip unknown keys.
 */
package app.remittance.api

import kotlinx.serialization.json.JsonBuilder

object JsonSettingsThree : (JsonBuilder) -> Unit {

    override fun invoke(jsonBuilder: JsonBuilder) = jsonBuilder.run {
        isLenient = true
        ignoreUnknownKeys = true
    }
}

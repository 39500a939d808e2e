/*
 * Defines a private JsonBuilder lambda with the same effect as EvtaTroJsonConfig: lenient parsing,
 * with unknown keys ignored.
 */
package app.remittance.api

import kotlinx.serialization.json.JsonBuilder

private val ThirdEvtaTroJsonConfig =
    {
            builder: JsonBuilder ->

        with (builder) {
            isLenient = true
            ignoreUnknownKeys = true
        }
    }

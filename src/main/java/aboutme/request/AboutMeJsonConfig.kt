/*
 * Defines a JsonBuilder setup lambda that turns on lenient parsing and skips unknown keys.
 */
package aboutme.request

import kotlinx.serialization.json.JsonBuilder

val AboutMeJsonConfig =
    {
            builder: JsonBuilder ->

        with (builder) {
            isLenient = true
            ignoreUnknownKeys = true
        }
    }

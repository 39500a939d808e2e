/*
 * Turns on lenient parsing, ignoring unknown keys and coerceInputValues, which swaps unusable
 * input values for property defaults.
 */
package accounts

import kotlinx.serialization.json.JsonBuilder

object JsonOptionsFull : (JsonBuilder) -> Unit {
    override operator fun invoke(builder: JsonBuilder) {
        builder.isLenient = true
        builder.ignoreUnknownKeys = true
        builder.coerceInputValues = true
    }
}

/*
 * Configures a kotlinx JsonBuilder to accept lenient input and ignore unknown keys.
 */
package accounts

import kotlinx.serialization.json.JsonBuilder

object JsonOptionsBasic : (JsonBuilder) -> Unit {
    override operator fun invoke(builder: JsonBuilder) {
        builder.isLenient = true
        builder.ignoreUnknownKeys = true
    }
}

/*
 * Json builder settings that accept relaxed syntax and skip undeclared keys.
 */
package dashboard.history

import kotlinx.serialization.json.JsonBuilder

val DashboardJsonConfig: JsonBuilder.() -> Unit = {
    isLenient = true
    ignoreUnknownKeys = true
}

/*
 * Shared JSON options: unknown keys are ignored and lenient parsing is allowed.
 */
package app.remittance.api

import kotlinx.serialization.json.JsonBuilder

val JsonSettings: JsonBuilder.() -> Unit = {
    ignoreUnknownKeys = true
    isLenient = true
}

/*
 * Function object that configures a kotlinx.serialization JsonBuilder for lenient parsing and for
 * skipping unknown keys.
 */
package app.fee

import kotlinx.serialization.json.JsonBuilder

object JsonConfigLenient : (JsonBuilder) -> Unit {
  override fun invoke(jsonBuilder: JsonBuilder) {
    with(jsonBuilder) {
      isLenient = true
      ignoreUnknownKeys = true
    }
  }
}

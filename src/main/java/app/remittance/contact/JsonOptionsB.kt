/*
 * Configures a kotlinx Json builder for lenient parsing that ignores unknown keys.
 */
package app.remittance.contact

object JsonOptionsB : Function1<kotlinx.serialization.json.JsonBuilder, Unit> {
    override fun invoke(builder: kotlinx.serialization.json.JsonBuilder) {
        builder.isLenient = true
        builder.ignoreUnknownKeys = true
    }
}

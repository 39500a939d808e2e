/*
 * Composable lambda that renders ContentSection with both strings and the spread args, or skips
 * when Compose allows it.
 */
package app.ui.content

import androidx.compose.runtime.Composer
import kotlin.jvm.internal.Lambda

class ContentArgsLambda(
    val first: String,
    val second: String,
    val args: Array<Any?>
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 11 xor 2) != 0 || !composer.skipping) {
            ContentSection.render(first, second, composer, *args)
        } else {
            composer.skipToGroupEnd()
        }
    }
}

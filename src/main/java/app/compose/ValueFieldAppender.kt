package app.compose

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable

/**
 * Shows the value fields that a screen appends below its views, in the app's Material theme.
 */
object ValueFieldAppender {
    @Composable
    fun show(content: @Composable () -> Unit) {
        MaterialTheme(content = content)
    }
}

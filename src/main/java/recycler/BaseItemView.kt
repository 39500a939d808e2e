package recycler

import android.content.Context
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView

/**
 * A list row drawn with Compose: its view is a full-width ComposeView that shows Content for the
 * item it is bound to.
 */
abstract class BaseItemView(context: Context) : app.recycler.BaseViewHolder(
    ComposeView(context).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
) {
    @Composable
    abstract fun Content(data: Any?)

    override fun bind(item: Any?) {
        (itemView as ComposeView).setContent { Content(item) }
    }
}

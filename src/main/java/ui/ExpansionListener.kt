package ui

import com.github.florent37.expansionpanel.ExpansionLayout

/**
 * Turns the translation header's indicator when the original text of an incoming message is shown
 * or hidden.
 */
class ExpansionListener(private val holder: IncomingMessageHolder) : ExpansionLayout.Listener {
    override fun onExpansionChanged(expansionLayout: ExpansionLayout, expanded: Boolean) {
        holder.binding.translationExpansionHeaderIndicator.rotation = if (expanded) 180f else 0f
    }
}

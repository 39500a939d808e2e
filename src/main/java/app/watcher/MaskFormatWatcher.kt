package app.watcher

import app.mask.SlotMask

/**
 * Formats its text view's text through a slot mask.
 */
class MaskFormatWatcher(private val mask: SlotMask) : CardFormatWatcher() {

    override fun format(text: String): String = mask.format(text)
}

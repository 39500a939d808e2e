package app.mask

import app.watcher.CardFormatWatcher

/**
 * Told by a format watcher about each change of its text.
 */
abstract class TextChangeListener {

    abstract fun onTextFormatted(formatter: CardFormatWatcher, s: String?)

    /** Returning true leaves the new text as typed, without formatting. */
    abstract fun beforeFormatting(oldValue: String?, newValue: String?): Boolean
}

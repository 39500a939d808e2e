package dialog

/**
 * The answer a confirmation dialog gives the screen that opened it.
 */
interface DialogEventListener {

    sealed class Event {
        object Positive : Event()

        object Negative : Event()
    }

    fun interface Listener {
        fun onDialogEvent(event: Event)
    }
}

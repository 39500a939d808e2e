/*
 * Keeps a list of open dialogs that callers fill, and closes them all on request, as logout does.
 * On destroy the list is cleared and the manager unregistered from ServiceLocator.
 */
package elrovel.manager

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import elrovel.ui.kit.KitBottomSheetDialogFragment
import elrovel.ui.kit.KitDialogFragment
import app.services.ServiceLocator

class DialogManager : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    private fun onApplicationCreate(source: LifecycleOwner) {
        ServiceLocator.dialogManager = this
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onApplicationDestroy(source: LifecycleOwner) {
        dialogs.clear()
        ServiceLocator.dialogManager = null
    }

    val dialogs = mutableListOf<Any>()

    /**
     * Each entry is removed through the iterator before it is dismissed, so the list is never
     * changed outside the iteration. An entry of any other type throws IllegalStateException and
     * leaves itself and the later entries in the list.
     */
    fun dismissAll() {
        val iterator = dialogs.iterator()
        while (iterator.hasNext()) {
            val any = iterator.next()
            if (any is KitDialogFragment) {
                iterator.remove()
                any.dismiss()
            } else if (any is KitBottomSheetDialogFragment) {
                iterator.remove()
                any.dismiss()
            } else {
                throw IllegalStateException()
            }
        }
    }
}

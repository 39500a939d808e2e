package app.binding

import by.kirich1409.viewbindingdelegate.LifecycleViewBindingProperty
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding

internal class ViewLifecycleOwnerBinding<F : DialogFragment, T : ViewBinding>(viewBinder: (F) -> T) :
    LifecycleViewBindingProperty<F, T>(viewBinder) {

    /**
     * When showsDialog is true the fragment itself is the lifecycle owner; otherwise viewLifecycleOwner,
     * whose failure is rethrown with a clearer message.
     */
    override fun getLifecycleOwner(thisRef: F): LifecycleOwner = thisRef.run {
        if (showsDialog) this
        else try {
            viewLifecycleOwner
        } catch (ex: IllegalStateException) {
            throw IllegalStateException(
                "Fragment doesn't have view associated with it or the view has been destroyed",
            )
        }
    }
}

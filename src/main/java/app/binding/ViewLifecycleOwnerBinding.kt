package app.binding

import by.kirich1409.viewbindingdelegate.LifecycleViewBindingProperty
import i4.a_2
import m3.b_2
import p3.m_2

internal class ViewLifecycleOwnerBinding<F : b_2, T : a_2>(viewBinder: (F) -> T) :
    LifecycleViewBindingProperty<F, T>(viewBinder) {

    /**
     * When C is true the fragment itself is the lifecycle owner; otherwise viewLifecycleOwner,
     * whose failure is rethrown with a clearer message.
     */
    override fun getLifecycleOwner(thisRef: F): m_2 = thisRef.run {
        if (C) this
        else try {
            viewLifecycleOwner
        } catch (ex: IllegalStateException) {
            throw IllegalStateException(
                "Fragment doesn't have view associated with it or the view has been destroyed",
            )
        }
    }
}

package app.binding

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.p_2
import by.kirich1409.viewbindingdelegate.LifecycleViewBindingProperty
import i4.a_2
import kotlin.reflect.KProperty
import p3.m_2

internal class FragmentViewBindingDelegate<F : Fragment, T : a_2>(
    viewBinder: (F) -> T,
) : LifecycleViewBindingProperty<F, T>(viewBinder) {

    /**
     * Also drops destroyListener, so the next getValue registers a fresh callback.
     */
    override fun clear() {
        b = null
        destroyListener = null
    }

    override fun getLifecycleOwner(thisRef: F): m_2 = thisRef.run {
        try {
            viewLifecycleOwner
        } catch (ex: IllegalStateException) {
            throw IllegalStateException(
                "Fragment doesn't have view associated with it or the view has been destroyed",
            )
        }
    }

    var destroyListener: FragmentManager.l_2? = null

    /**
     * The destroy callback is registered once per delegate, on first read; a non-null
     * destroyListener marks it as done.
     */
    override fun getValue(thisRef: F, property: KProperty<*>): T {
        if (destroyListener == null) {
            val listener = ViewDestroyCallback()
            thisRef.parentFragmentManager.n.a.add(p_2.a_2(listener, false))
            destroyListener = listener
        }
        return super.getValue(thisRef, property)
    }

    inner class ViewDestroyCallback : FragmentManager.l_2() {

        override fun a(fm: FragmentManager, f: Fragment) {
            // If post returns false, clear() runs right away instead.
            if (!LifecycleViewBindingProperty.c.post(DispatchRunnable(this@FragmentViewBindingDelegate))) clear()
        }
    }
}

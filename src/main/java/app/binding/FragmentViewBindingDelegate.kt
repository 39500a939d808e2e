/*
 * Lazily binds a fragment's view and drops the binding when that fragment's view is destroyed. The
 * first getValue registers a ViewDestroyCallback with the fragment's parentFragmentManager and
 * records the manager and fragment. When that view is destroyed, the callback calls clear().
 * clear() unregisters the callback and nulls destroyListener, so the next read registers again.
 * The lifecycle owner used by the base class is the fragment's viewLifecycleOwner.
 */
package app.binding

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import by.kirich1409.viewbindingdelegate.LifecycleViewBindingProperty
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import kotlin.reflect.KProperty

internal class FragmentViewBindingDelegate<F : Fragment, T : ViewBinding>(
    viewBinder: (F) -> T,
) : LifecycleViewBindingProperty<F, T>(viewBinder) {

    /**
     * Also unregisters and drops destroyListener, so the next getValue registers a fresh callback.
     */
    override fun clear() {
        super.clear()
        destroyListener?.let { listenerManager?.unregisterFragmentLifecycleCallbacks(it) }
        destroyListener = null
    }

    override fun getLifecycleOwner(thisRef: F): LifecycleOwner = thisRef.run {
        try {
            viewLifecycleOwner
        } catch (ex: IllegalStateException) {
            // Reading viewLifecycleOwner before the view exists or after it is destroyed throws,
            // and the error is rethrown with this message.
            throw IllegalStateException(
                "Fragment doesn't have view associated with it or the view has been destroyed",
            )
        }
    }

    var destroyListener: FragmentManager.FragmentLifecycleCallbacks? = null

    private var listenerManager: FragmentManager? = null

    private var boundFragment: Fragment? = null

    override fun getValue(thisRef: F, property: KProperty<*>): T {
        // A null destroyListener marks that no callback is registered, so each fragment view gets
        // exactly one registration.
        if (destroyListener == null) {
            val listener = ViewDestroyCallback()
            val manager = thisRef.parentFragmentManager
            // Passing false means callbacks arrive only for fragments this manager holds directly,
            // not for their child fragments.
            manager.registerFragmentLifecycleCallbacks(listener, false)
            listenerManager = manager
            boundFragment = thisRef
            destroyListener = listener
        }
        return super.getValue(thisRef, property)
    }

    inner class ViewDestroyCallback : FragmentManager.FragmentLifecycleCallbacks() {

        override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) {
            // The manager reports every fragment it holds, so events for other fragments are
            // ignored by identity.
            if (f !== boundFragment) return
            // clear() is deferred to the main looper so it runs after this callback returns. If
            // post returns false because the looper is exiting, clear() runs immediately instead.
            if (!Handler(Looper.getMainLooper()).post { clear() }) clear()
        }
    }
}

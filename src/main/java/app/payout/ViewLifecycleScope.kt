@file:JvmName("NetUtilKt")

package app.payout

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope

/**
 * The scope of the fragment's view lifecycle, or null while the fragment has no view (the
 * function form of [viewLifecycleScopeOrNull] that the fragments and Java callers use).
 */
fun Fragment.getViewLifecycleScopeOrNull(): LifecycleCoroutineScope? =
    try {
        viewLifecycleOwner.lifecycleScope
    } catch (e: IllegalStateException) {
        null
    }

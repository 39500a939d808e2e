/*
 * Delegate contract that supplies a ViewBinding for a property of R.
 */
package app.binding

import androidx.viewbinding.ViewBinding
import kotlin.reflect.KProperty

interface ViewBindingDelegate<R, T : ViewBinding> {
    operator fun getValue(thisRef: R, property: KProperty<*>): T
}

package app.binding

import i4.a_2
import kotlin.reflect.KProperty

/**
 * Property delegate contract: resolves the value for thisRef on each read.
 */
interface ViewBindingDelegate<R, T : a_2> {
    operator fun getValue(thisRef: R, property: KProperty<*>): T
}

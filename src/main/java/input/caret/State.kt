/*
 * Base for chained states that map each input character to a Transition; requireParent throws when
 * parent is null.
 */
package input.caret

internal abstract class State(@JvmField val parent: State?) {
    open fun requireParent(): State = parent!!
    abstract fun transition(c: Char): Transition
    open fun endTransition(): Transition? = null
    abstract override fun toString(): String
}

/*
 * Lets a heap node track its owning heap and array slot.
 */
package app.threading

interface ThreadSafeHeapNode {

    fun setHeap(heap: ThreadSafeHeap<*>?)

    fun getHeap(): ThreadSafeHeap<*>?

    var index: Int
}

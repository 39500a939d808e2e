/*
 * Keeps a binary min-heap in a growable array, where each node records its owning heap and its own
 * slot. add and removeFirstOrNull lock on the heap and call siftUp, swap and removeAt under that
 * lock. swap keeps every moved node's index equal to its array slot.
 */
package app.threading

open class ThreadSafeHeap<T> where T : ThreadSafeHeapNode, T : Comparable<T> {
    @JvmField
    var heap: Array<T?>? = null
    @Volatile
    private var _size = 0

    @Synchronized
    fun add(node: T) {
        // only queued tasks are stored in this heap; their index field is written directly
        val task: ThreadSafeHeapNode = node
        task.setHeap(this)
        var heap: Array<T?>? = this.heap
        if (heap == null) {
            @Suppress("UNCHECKED_CAST")
            heap = arrayOfNulls<ThreadSafeHeapNode>(4) as Array<T?>
            this.heap = heap
        } else if (_size >= heap.size) {
            // Doubles the capacity when full: a fifth node added to four slots grows the array to
            // eight.
            heap = heap.copyOf(_size * 2)
            this.heap = heap
        }
        val i = _size
        _size = i + 1
        heap!![i] = node
        task.index = i
        siftUp(i)
    }

    /**
     * Reads slot 0, which holds the smallest node, without taking the lock.
     */
    fun peek(): T? = heap?.getOrNull(0)


    val isEmpty: Boolean
        get() = _size == 0

    fun removeFirstOrNull(): T? =
        synchronized(this) {
            if (_size > 0) removeAt(0)
            else null
        }

    fun siftUp(i0: Int) {
        var i = i0
        while (i > 0) {
            // The parent of slot i is (i-1)/2; for example, slot 5's parent is slot 2.
            val j = (i - 1) / 2
            if (heap?.get(j)!! <= heap?.get(i)!!) break
            swap(i, j)
            i = j
        }
    }

    fun swap(
        i: Int,
        j: Int,
    ) {
        val a = heap!![i]!!
        val b = heap!![j]!!
        heap!![j] = a
        heap!![i] = b
        heap!![j]!!.index = j
        heap!![i]!!.index = i
    }

    // Removes the node at index [i] and restores the heap order
    fun removeAt(i: Int): T? {

        val a = heap!!
        _size--

        if (i < _size) {
            // Moves the last node into the hole, then sifts it up if it is smaller than its
            // parent, or down otherwise.
            swap(i, _size)
            val j = (i - 1) / 2
            if (i > 0 && (a[i]!! < a[j]!!)) {
                swap(i, j)
                siftUp(j)
            } else {
                siftDown(i)
            }
        }

        // After the swap, the removed node sits in the old last slot; that slot is cleared, and
        // the node is detached with index -1.
        val ret = a[_size]

        ret!!.setHeap(null)
        ret.index = -1
        a!![_size] = null
        return ret
    }
    private fun siftDown(idx0: Int) {
        var idx = idx0

        while (true) {
            val left = idx * 2 + 1
            if (left >= _size) break

            // Left is valid, pick the child for the potential swap
            var smallestChild = left
            val right = smallestChild + 1

            val a = heap!!
            if (right < _size && a[right]!! < a[smallestChild]!!) {
                smallestChild = right
            }

            // Stops once the node is no larger than its smaller child.
            if (a[idx]!! <= a[smallestChild]!!) break

            swap(idx, smallestChild)

            idx = smallestChild
        }
    }
}

package sequence

fun <T> Sequence<T>.elementAt(index: Int): T {
    // A negative index throws before anything is iterated.
    if (index < 0) {
        throw IndexOutOfBoundsException("Sequence doesn't contain element at index $index.")
    }
    var count = 0
    for (element in this) {
        // The count moves on after the comparison, so index 0 gives the first element.
        if (index == count++) return element
    }
    // Reached only after every element has been consumed.
    throw IndexOutOfBoundsException("Sequence doesn't contain element at index $index.")
}

fun <T> Sequence<T>.toList(): List<T> {
    val list = ArrayList<T>()
    for (element in this) {
        list.add(element)
    }
    // The stdlib's read-only copy: empty and single-element lists get their compact forms.
    return list.toList()
}

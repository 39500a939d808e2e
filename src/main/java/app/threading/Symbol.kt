package app.threading

/** A marker value that tells itself apart by identity and prints as its name (ThreadContext's NO_THREAD_ELEMENTS). */
internal class Symbol(@JvmField val symbol: String) {
    override fun toString(): String = "<$symbol>"
}

package app.callback

/**
 * Takes one result: a request's response or error, a picked value. A lambda can be passed for it.
 */
fun interface Callback<in T> {
    fun accept(t: T)
}

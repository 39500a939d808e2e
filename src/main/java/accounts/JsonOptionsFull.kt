package accounts

import um.c_2

/**
 * Sets b, a and k; the other option objects skip k.
 */
object JsonOptionsFull : (c_2) -> Unit {
    override operator fun invoke(builder: c_2) {
        builder.b = true
        builder.a = true
        builder.k = true
    }
}

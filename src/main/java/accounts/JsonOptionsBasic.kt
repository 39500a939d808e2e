package accounts

import um.c_2

/**
 * Sets only b and a; k keeps the builder's value.
 */
object JsonOptionsBasic : (c_2) -> Unit {
    override operator fun invoke(builder: c_2) {
        builder.b = true
        builder.a = true
    }
}

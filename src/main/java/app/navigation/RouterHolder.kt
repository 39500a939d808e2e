/*
 * Holds a BaseRouter and exposes it cast to the caller's type T.
 */
package app.navigation

import app.payout.SerializationHelper

class RouterHolder<T : BaseRouter>(
    router: BaseRouter,
    serializationHelper: SerializationHelper,
){

    @Suppress("UNCHECKED_CAST")
    val router: T = router as T
}

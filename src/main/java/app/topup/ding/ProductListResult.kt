/*
 * Wraps a list of DingConnectProvider items as a RequestState result.
 */
package app.topup.ding

import api.errors.RequestState
import elrovel.dingconnect.DingConnectProvider

class ProductListResult(
    val products: List<DingConnectProvider>
) : RequestState()

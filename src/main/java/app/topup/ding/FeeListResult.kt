/*
 * Wraps a list of DingConnectProduct items as a RequestState result.
 */
package app.topup.ding

import api.errors.RequestState
import elrovel.dingconnect.DingConnectProduct

class FeeListResult(
    val fees: List<DingConnectProduct>
) : RequestState()

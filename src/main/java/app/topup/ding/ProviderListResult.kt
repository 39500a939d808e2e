/*
 * Wraps a list of DingConnectRegion items as a RequestState result.
 */
package app.topup.ding

import api.errors.RequestState
import elrovel.dingconnect.DingConnectRegion

class ProviderListResult(
    val providers: List<DingConnectRegion>
) : RequestState()

/*
 * Carries one catalog result as a RequestState: lists of DingConnectCountry, DingConnectRegion,
 * DingConnectProvider and DingConnectProduct, plus optional locale, updatedAt and source strings.
 */
package app.topup.ding

import api.errors.RequestState
import elrovel.dingconnect.DingConnectCountry
import elrovel.dingconnect.DingConnectProduct
import elrovel.dingconnect.DingConnectProvider
import elrovel.dingconnect.DingConnectRegion

class CatalogData(
    val regions: List<DingConnectCountry>,
    val providers: List<DingConnectRegion>,
    val products: List<DingConnectProvider>,
    val fees: List<DingConnectProduct>,
    val locale: String?,
    val updatedAt: String?,
    val source: String?
) : RequestState()

/*
 * Immutable card state whose optional fields all default to null; clone returns a new instance
 * with equal values, which StorePresenter uses for its snapshots.
 */
package app.transfer.payout

import app.store.CopyableState

data class NorteTraCardState(
    val address: String? = null,
    val city: String? = null,
    val departmentCode: String? = null,
    val departmentName: String? = null,
    val error: String? = null,
) : CopyableState {
    override fun clone(): CopyableState =
        copy(
            address = address,
            city = city,
            departmentCode = departmentCode,
            departmentName = departmentName,
            error = error,
        )
}

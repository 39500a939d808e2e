package app.remittance.ui

import app.store.StorePresenter

/**
 * The GCC cash-remittance form's store: its state, the fee and init-transfer requests, and the
 * reducer that handles every TransferEvent.
 */
class TransferStore : StorePresenter(
    TransferGccRemitState(),
    EvtaTroEffectHandler(),
    TransferOutgoingEvtaTroViaGccRemitEventHandler()
) {
    /** Readies the effect handler and the reducer before the first event, as reset() does. */
    fun initialize() = reset()
}

package app.evtatro

import app.store.StorePresenter

/**
 * The PrivatBank cash remittance form's store: its state, the fee and transfer requests of
 * EvtaTroEffectHandler and the reducer PrivatBankEvtaTroHandler.
 */
class EvtaTroPresenter : StorePresenter(
    TransferOutgoingEvtaTroViaPrivatBankState(),
    EvtaTroEffectHandler(),
    PrivatBankEvtaTroHandler(),
)

package app.receipt.ui

import app.store.StorePresenter

/**
 * Cash remittance flow config
 */
class TransferFlowConfig : StorePresenter(
    TransferOutgoingEvtaTroViaContactState(),
    ContactRemittanceEffectHandler(),
    EvtaTroEventHandler()
)

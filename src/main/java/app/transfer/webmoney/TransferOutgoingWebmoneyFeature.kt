/*
 * Builds the store presenter from the initial state, the effect handler and the event handler.
 */
package app.transfer.webmoney

import app.store.StorePresenter

class TransferOutgoingWebmoneyFeature : StorePresenter(
    TransferOutgoingWebmoneyState(),
    TransferOutgoingWebmoneyEffectHandler(),
    OutgoingWebmoneyEventHandler()
)

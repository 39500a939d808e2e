/*
 * Wires a fresh receipt state, effect handler and reducer into one store presenter.
 */
package app.receipt

import app.store.StorePresenter

class TransferReceiptStore : StorePresenter(
    TransferReceiptState(), TransferReceiptEffectHandler(), TransferReceiptReducer()
)

/*
 * Wires a default state, the effect handler and reducer into one StorePresenter.
 */
package fj

import app.store.StorePresenter

internal class TransferTemplateCreatingFeature :
        StorePresenter(TransferTemplateCreatingState(), TransferTemplateCreatingEffectHandler(), TemplateCreatingReducer())

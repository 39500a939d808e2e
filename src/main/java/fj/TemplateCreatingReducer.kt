/*
 * Applies template events to the state: inputs update the name or account history id and re-emit
 * the state, Submit turns a complete state into a CreateTemplate effect, and Dismiss and Cancel
 * pass through unchanged as events.
 */
package fj

import app.store.CopyableState
import app.store.Event
import app.store.Reducer
import app.store.ResultSink

class TemplateCreatingReducer : Reducer {

    override fun init() {
        // NO OP
    }

    override fun dispose() {
        // NO OP
    }

    override fun reduce(event: Event, state: CopyableState, resultSink: ResultSink) {
        // These casts throw ClassCastException if the store passes any other state or event type.
        val stateCopy = state as TransferTemplateCreatingState
        event as TemplateCreatingEvent

        when (event) {
            is TemplateCreatingEvent.Dismiss -> {
                resultSink.emitEvent(event, true)
            }
            is TemplateCreatingEvent.Cancel -> {
                resultSink.emitEvent(event, true)
            }
            // INPUTS
            is TemplateCreatingEvent.SelectAccountHistory -> {
                stateCopy.accountHistoryID = event.accountHistoryID
                resultSink.emitState(stateCopy)
            }
            is TemplateCreatingEvent.ChangeTemplateName -> {
                // An unchanged name returns early, so no duplicate state is emitted.
                if (event.templateName == stateCopy.templateName)
                    return

                val templateName = event.templateName
                stateCopy.templateName = templateName
                // Example: a 33-character name gives false, an empty name false, and a name of 1
                // to 32 characters true.
                stateCopy.buttonEnabled = templateName.isNotEmpty() && stateCopy.templateName.length <= 32

                resultSink.emitState(stateCopy)
            }
            // SUBMIT
            is TemplateCreatingEvent.Submit -> {
                val accountHistoryId = stateCopy.accountHistoryID
                // Submit emits nothing unless both the id and the name are non-empty.
                if (accountHistoryId.isNullOrEmpty())
                    return

                val templateName = stateCopy.templateName
                if (templateName.isEmpty())
                    return

                resultSink.emitEffect(TemplateCreatingEffect.CreateTemplate(accountHistoryId, templateName))
            }
        }
    }
}

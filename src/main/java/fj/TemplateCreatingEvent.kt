/*
 * Inputs and Submit feed the reducer; the effect handler sends Cancel after a successful creation
 * and Dismiss after a failed one.
 */
package fj

import app.store.Event

sealed class TemplateCreatingEvent : Event {
    object Dismiss : TemplateCreatingEvent()
    class ChangeTemplateName(val templateName: String): TemplateCreatingEvent()
    class SelectAccountHistory(val accountHistoryID: String): TemplateCreatingEvent()
    object Submit : TemplateCreatingEvent()
    object Cancel : TemplateCreatingEvent()
}

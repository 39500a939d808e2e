/*
 * Single effect: create a template from history id and name.
 */
package fj

import app.store.Effect

internal sealed class TemplateCreatingEffect : Effect{
    class CreateTemplate(val accountHistoryId: String?, val templateName: String): TemplateCreatingEffect()
}

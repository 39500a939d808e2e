package ordering

import app.transfer.model.TransferTemplateEntity

object TemplateComparators {

    /**
     * Orders templates by name, ignoring case; templates without a name come last.
     */
    val ORDER: Comparator<TransferTemplateEntity> =
        compareBy(nullsLast(String.CASE_INSENSITIVE_ORDER)) { template: TransferTemplateEntity -> template.name }
}

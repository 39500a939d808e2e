/*
 * Looks up the transfer template with the constructor's id through the given repository's findById
 * and returns its result.
 */
package app.transfer.list

import elrovel.data.repository.TransferTemplateRepository

class TransferTemplateFetcher(private val templateId: Long) {
    suspend operator fun invoke(repository: TransferTemplateRepository.TransferTemplateReadScope) =
        repository.findById(templateId)
}

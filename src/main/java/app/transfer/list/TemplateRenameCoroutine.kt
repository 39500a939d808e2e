package app.transfer.list

import kotlinx.coroutines.CoroutineScope

/**
 * Only redraws the template list; the scope passed in is not used.
 */
class TemplateRenameCoroutine(private val fragment: TransferListFragment) :
    suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        fragment.renderTemplates()
    }
}

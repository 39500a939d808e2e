package app.transfer.list

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Only redraws the template list; the scope passed in is not used.
 */
class TemplateRenameCoroutine(private val fragment: TransferListFragment) :
    suspend (CoroutineScope) -> Unit {

    /**
     * The form its Java callers build it in; the continuation is not kept.
     */
    constructor(fragment: TransferListFragment, completion: Continuation<*>?) : this(fragment)

    override suspend operator fun invoke(scope: CoroutineScope) {
        fragment.renderTemplates()
    }
}

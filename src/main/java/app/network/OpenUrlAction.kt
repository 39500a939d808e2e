/*
 * Reads the boxed URL, then hands it to showError, which shows the error state and opens the URL.
 */
package app.network

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Ref

internal class OpenUrlAction(
    private val fragment: PdfDocumentFragment,
    private val urlRef: Ref.ObjectRef<String>
) : Function0<Unit> {
    override operator fun invoke() {
        val url = urlRef.element!!
        fragment.showError(url)
    }
}

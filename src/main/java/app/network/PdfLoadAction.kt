/*
 * Shows a downloaded PDF held in memory. It hides the progress bar, shows the PDF view and loads
 * the bytes with annotation rendering on. Rendering errors go to PdfLoadErrorHandler along with
 * the URL.
 */
package app.network

import android.view.View
import com.github.barteksc.pdfviewer.PDFView
import com.github.barteksc.pdfviewer.source.ByteArraySource as ByteArrayDataSource
import errors.PdfLoadErrorHandler
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Ref

internal class PdfLoadAction(
    private val fragment: PdfDocumentFragment,
    private val pdfBytes: ByteArray,
    private val urlRef: Ref.ObjectRef<String>
) : Function0<Unit> {
    override operator fun invoke() {
        // The URL is read before the isAdded check, so an empty box throws even when the fragment
        // is detached.
        val url = urlRef.element!!

        fragment.apply {
            if (!isAdded) return

            binding.progressBar.hide()
            binding.progressBar.visibility = View.GONE

            binding.pdf.visibility = View.VISIBLE

            val pdfView = binding.pdf
            val configurator = pdfView.fromSource(ByteArrayDataSource(pdfBytes)).apply {
                enableAnnotationRendering(true)
                // The handler gets the fragment and the URL, so it can act on this screen and on
                // the same URL if the bytes cannot be rendered.
                onError(PdfLoadErrorHandler(fragment, url))
            }

            // Apply the configured options to the view and start loading the document
            configurator.load()
        }
    }
}

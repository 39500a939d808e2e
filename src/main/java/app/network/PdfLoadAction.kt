package app.network

import android.view.View
import com.github.barteksc.pdfviewer.PDFView
import com.github.barteksc.pdfviewer.a_2
import com.github.barteksc.pdfviewer.source.ByteArraySource
import errors.PdfLoadErrorHandler
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Ref

/**
 * Runs once the PDF bytes are ready. The URL is read from the shared ref at call time, so a null
 * element throws here.
 */
internal class PdfLoadAction(
    private val fragment: PdfDocumentFragment,
    private val pdfBytes: ByteArray,
    private val urlRef: Ref.ObjectRef<String>
) : Function0<Unit> {
    override operator fun invoke() {
        val url = urlRef.element!!

        fragment.apply {
            // Skips all view work if the fragment is no longer added.
            if (!isAdded) return

            binding.progressBar.a()
            binding.progressBar.visibility = View.GONE

            binding.pdf.visibility = View.VISIBLE

            val pdfView = binding.pdf
            val configurator = pdfView.b_2(ByteArraySource(pdfBytes, 6), null).apply {
                c = true
                // The error handler gets the same URL that this action read.
                b = PdfLoadErrorHandler(fragment, url)
            }

            // Apply the configured options to the view and start loading the document
            pdfView.v()
            PDFView.a(pdfView, null)
            PDFView.d(pdfView, null)
            PDFView.e(pdfView, null)
            PDFView.f(pdfView, null)
            PDFView.g(pdfView, null)
            PDFView.h(pdfView, null)
            PDFView.i(pdfView, null)
            val dragPinchManager = pdfView.B
            dragPinchManager.z = true
            dragPinchManager.x.setOnDoubleTapListener(dragPinchManager)
            PDFView.j(pdfView, 0)
            pdfView.setSwipeVertical(true)
            pdfView.o0 = false
            PDFView.k(pdfView, null)
            // Copies the configurator's c flag, set true above, onto the view.
            pdfView.p0 = configurator.c
            PDFView.b(pdfView, 0)
            PDFView.c(pdfView, -1)
            // Posted, so it runs on the view's queue after the current pass.
            pdfView.post(a_2(configurator))
        }
    }
}

package errors

import app.network.PdfDocumentFragment
import com.github.barteksc.pdfviewer.listener.OnErrorListener

/**
 * A document that the viewer cannot open: the screen shows its error state and hands the URL to
 * whatever opens it outside the app.
 */
class PdfLoadErrorHandler(private val fragment: PdfDocumentFragment, private val url: String) : OnErrorListener {
    override fun onError(t: Throwable?) {
        fragment.showError(url)
    }
}

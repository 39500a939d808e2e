/*
 * Shows a PDF fetched from a URL given in the arguments, with a progress bar, a PDF view and an
 * error text. onViewCreated sets the title, keeps the URL in a shared Ref box and starts
 * UrlFetcher with two ResponseBodyCallback instances. The fragment and the same box are given to
 * PdfLoadAction and OpenUrlAction too. showError is the fallback: it switches to the error view
 * and opens the URL with ACTION_VIEW.
 */
package app.network

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.ContentLoadingProgressBar
import androidx.fragment.app.Fragment
import com.elrovel.R
import com.github.barteksc.pdfviewer.PDFView
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.textview.MaterialTextView
import by.kirich1409.viewbindingdelegate.viewBinding
import com.elrovel.databinding.PdfDocumentBinding as PdfScreenBinding
import app.network.ResponseBodyCallback as PdfFetchCallback
import kotlin.jvm.internal.Ref
import download.UrlFetcher
import androidx.viewbinding.ViewBindings as ViewFinder

class PdfDocumentFragment : Fragment(R.layout.pdf_document) {
    val binding by viewBinding(BindingFactory())

    /**
     * Returns early when the fragment is not attached, since startActivity would throw without a
     * host.
     */
    fun showError(url: String) {
        if (!isAdded) return

        binding.progressBar.hide()
        // hide() on a ContentLoadingProgressBar can keep the bar on screen for its minimum show
        // time. Setting GONE removes it at once.
        binding.progressBar.visibility = View.GONE

        binding.pdf.visibility = View.GONE
        binding.error.visibility = View.VISIBLE

        // ACTION_VIEW lets another installed app open the same URL.
        startActivity(Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url)))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The URL lives in a Ref box so that the callbacks and actions created below read the same
        // value that was set here.
        val urlRef = Ref.ObjectRef<String>()
        val arguments = arguments
        val title = arguments?.let { bundle ->
            val title = bundle.getString("title")
            val url = bundle.getString("url")

            urlRef.element = url

            title
        }

        // With no arguments, title is null and the toolbar shows no title.
        binding.toolbar.title = title

        binding.toolbar.setNavigationOnClickListener { requireActivity().onBackPressed() }

        val url = urlRef.element

        // A missing URL, from absent arguments or an absent "url" key, goes straight to the error
        // view. No fetch is started and no external app is opened.
        if (url == null) {
            binding.progressBar.hide()
            binding.progressBar.visibility = View.GONE

            binding.pdf.visibility = View.GONE
            binding.error.visibility = View.VISIBLE

            return
        }

        // show() is posted to the bar's message queue, so it runs after the current layout pass.
        binding.progressBar.post { binding.progressBar.show() }

        UrlFetcher(url).fetch(PdfFetchCallback(this, urlRef, 0), PdfFetchCallback(this, urlRef, 1))
    }

    /**
     * Binds the error text, PDF view, progress bar and toolbar, in that order. When a view is
     * missing, the exception names the first id not found.
     */
    private class BindingFactory : Function1<Fragment, PdfScreenBinding> {
        override fun invoke(fragment: Fragment): PdfScreenBinding {
            val view = fragment.requireView()
            var id = R.id.error
            val error = ViewFinder.findChildViewById(view, R.id.error) as MaterialTextView?
            if (error != null) {
                id = R.id.pdf
                val pdf = ViewFinder.findChildViewById(view, R.id.pdf) as PDFView?
                if (pdf != null) {
                    id = R.id.progressBar
                    val progressBar =
                        ViewFinder.findChildViewById(view, R.id.progressBar) as ContentLoadingProgressBar?
                    if (progressBar != null) {
                        id = R.id.toolbar
                        val toolbar = ViewFinder.findChildViewById(view, R.id.toolbar) as MaterialToolbar?
                        if (toolbar != null) {
                            return PdfScreenBinding(view as CoordinatorLayout, error, pdf, progressBar, toolbar)
                        }
                    }
                }
            }
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
    }
}

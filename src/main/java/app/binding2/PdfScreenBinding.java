/*
 * Exposes a CoordinatorLayout root together with a title, a PDFView, a ContentLoadingProgressBar
 * and a toolbar. All five references are final and set once, so callers read them straight from
 * the fields.
 */
package app.binding2;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.ContentLoadingProgressBar;

import com.github.barteksc.pdfviewer.PDFView;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textview.MaterialTextView;

import androidx.viewbinding.ViewBinding;

public final class PdfScreenBinding implements ViewBinding {
    private final CoordinatorLayout coordinatorLayout;

    @Override
    public CoordinatorLayout getRoot() {
        return coordinatorLayout;
    }

    public final MaterialTextView title;

    public final PDFView pdfView;

    public final ContentLoadingProgressBar progressBar;

    public final MaterialToolbar toolbar;

    /**
     * Each argument goes to the field of the same name, in order. The types all differ, so a
     * misordered call fails to compile rather than binding the wrong view.
     */
    public PdfScreenBinding(CoordinatorLayout coordinatorLayout, MaterialTextView title, PDFView pdfView, ContentLoadingProgressBar progressBar, MaterialToolbar toolbar) {
        this.coordinatorLayout = coordinatorLayout;
        this.title = title;
        this.pdfView = pdfView;
        this.progressBar = progressBar;
        this.toolbar = toolbar;
    }
}

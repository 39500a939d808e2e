// Stand-in for AndroidPdfViewer's PDFView (com.github.barteksc:android-pdf-viewer is not served, and its
// pdfium renderer is native): it checks that the document is a PDF and reports a failure to the error
// listener, but draws no pages.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.source.DocumentSource;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class PDFView extends RelativeLayout {
    private boolean annotationRendering;
    private boolean loaded;

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
    }

    public Configurator fromSource(DocumentSource source) {
        return new Configurator(source);
    }

    public boolean isAnnotationRendering() {
        return annotationRendering;
    }

    /** True once a document that is a PDF has been loaded. */
    public boolean isLoaded() {
        return loaded;
    }

    public class Configurator {
        private final DocumentSource source;
        private boolean annotationRendering;
        private OnErrorListener onErrorListener;

        private Configurator(DocumentSource source) {
            this.source = source;
        }

        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            this.annotationRendering = annotationRendering;
            return this;
        }

        public Configurator onError(OnErrorListener onErrorListener) {
            this.onErrorListener = onErrorListener;
            return this;
        }

        public void load() {
            PDFView.this.annotationRendering = annotationRendering;
            try {
                byte[] bytes = source.getBytes();
                if (bytes == null || !new String(bytes, 0, Math.min(5, bytes.length), StandardCharsets.ISO_8859_1).equals("%PDF-")) {
                    throw new IOException("Not a PDF document");
                }
                loaded = true;
            } catch (IOException e) {
                loaded = false;
                if (onErrorListener != null) onErrorListener.onError(e);
            }
        }
    }
}

// Stand-in for AndroidPdfViewer's DocumentSource (the library is not served): where a document's bytes come from.
package com.github.barteksc.pdfviewer.source;

import java.io.IOException;

public interface DocumentSource {
    byte[] getBytes() throws IOException;
}

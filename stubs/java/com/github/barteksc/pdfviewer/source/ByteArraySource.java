// Stand-in for AndroidPdfViewer's ByteArraySource (the library is not served): a document held in memory.
package com.github.barteksc.pdfviewer.source;

public class ByteArraySource implements DocumentSource {
    private final byte[] data;

    public ByteArraySource(byte[] data) {
        this.data = data;
    }

    @Override
    public byte[] getBytes() {
        return data;
    }
}

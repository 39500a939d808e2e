/*
 * Callback for the PDF fragment, where kind picks the action. Kind 0 takes a RequestState, reads
 * its whole response body into a byte array, checks the length against the declared Content-Length
 * and passes the bytes and the shared url holder to a PdfLoadAction through the executor manager.
 * Any other kind ignores the value and schedules an OpenUrlAction. Every throwable, checked
 * IOExceptions included, is rethrown unchanged through sneakyThrow.
 */
package app.network;

import api.errors.RequestState;

import app.services.ServiceLocator;

import app.callback.Callback;

import elrovel.manager.ExecutorManager;

import java.io.IOException;

import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.ResponseBody;

import okio.BufferedSource;

import kotlin.jvm.internal.Ref;

public final class ResponseBodyCallback implements Callback {
    public final int kind;
    public final PdfDocumentFragment owner;
    /**
     * Ref.ObjectRef is a mutable holder, so the actions read whatever url it holds when they run
     * rather than a value fixed here.
     */
    public final Ref.ObjectRef<String> url;

    public ResponseBodyCallback(PdfDocumentFragment pdfDocumentFragment, Ref.ObjectRef<String> url, int i) {
        this.kind = i;
        this.owner = pdfDocumentFragment;
        this.url = url;
    }

    @Override
    public final void accept(Object obj) {
        try {
            switch (this.kind) {
                case 0:
                    PdfDocumentFragment pdfDocumentFragment = this.owner;
                    Ref.ObjectRef<String> url = this.url;
                    RequestState requestState = (RequestState) obj;
                    ResponseBody responseBody = requestState.body;
                    Intrinsics.checkNotNull(responseBody);
                    long contentLength = responseBody.contentLength();
                    // A Java array holds at most Integer.MAX_VALUE bytes, so larger bodies are
                    // rejected before any read; -1, meaning unknown length, passes this check.
                    if (contentLength > 2147483647L) {
                        throw new IOException("Cannot buffer entire body for content length: " + contentLength);
                    }
                    BufferedSource bodySource = responseBody.source();
                    byte[] byteArray = null;
                    try {
                        // readByteArray reads until the source is exhausted, so the array holds
                        // the full body.
                        byteArray = bodySource.readByteArray();
                    } catch (Throwable th) {
                        try {
                            throw th;
                        } catch (Throwable th2) {
                            // closeFinally closes the source and attaches any failure from closing
                            // as suppressed to the read error, which is then rethrown.
                            CloseableKt.closeFinally(bodySource, th);
                            throw th2;
                        }
                    }
                    // On success there is no pending error, so a failure while closing is thrown
                    // as is.
                    CloseableKt.closeFinally(bodySource, null);
                    int length = byteArray.length;
                    // -1 skips the check; for example, a declared length of 1000 with 998 bytes
                    // read throws here.
                    if (contentLength != -1 && contentLength != length) {
                        throw new IOException("Content-Length (" + contentLength + ") and stream length (" + length + ") disagree");
                    }
                    ExecutorManager executorManager = ServiceLocator.executorManager;
                    Intrinsics.checkNotNull(executorManager);
                    executorManager.executeAction(new PdfLoadAction(pdfDocumentFragment, byteArray, url));
                    return;
                default:
                    PdfDocumentFragment pdfDocumentFragment2 = this.owner;
                    Ref.ObjectRef<String> url2 = this.url;
                    ExecutorManager executorManager2 = ServiceLocator.executorManager;
                    Intrinsics.checkNotNull(executorManager2);
                    executorManager2.executeAction(new OpenUrlAction(pdfDocumentFragment2, url2));
                    return;
            }
        } catch (Throwable th) {
            // The type parameter of sneakyThrow is inferred without a check, so the original
            // exception escapes unwrapped even though accept declares none; the throw keyword only
            // satisfies the compiler because sneakyThrow never returns.
            throw sneakyThrow(th);
        }
    }

    // Rethrows checked exceptions without declaring them on the interface method.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

package app.p2p;

import api.errors.ErrorReporter;
import app.callback.Callback;

/**
 * Sends the plain ApiError of a reply whose body can't be read to the handler that wraps the error consumer.
 */
final class ErrorNotifier {
    private ErrorNotifier() {
    }

    static void notifyError(Callback handler) {
        ErrorReporter.reportError(handler);
    }
}

package api.errors;

import app.callback.Callback;

/**
 * Reports a failed response that carries no usable message: the consumer gets a plain ApiError.
 */
public final class ErrorReporter {
    private ErrorReporter() {
    }

    public static void reportDefault(Callback onErrorConsumer) {
        onErrorConsumer.accept(new ApiError());
    }

    public static void reportError(Callback onErrorConsumer) {
        onErrorConsumer.accept(new ApiError());
    }
}

package api.errors;

import app.callback.Callback;

/**
 * Reports a successful response that carries no data.
 */
public final class SuccessReporter {
    private SuccessReporter() {
    }

    public static void reportSuccess(Callback onResponseConsumer) {
        onResponseConsumer.accept(new DefaultRequestState());
    }
}

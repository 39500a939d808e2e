package app.profile2;

import app.callback.Callback;
import chat.ChatError;
import chat.Event;
import android.os.Handler;
import android.os.Looper;

/**
 * Moves the result of the code submission onto the main thread. Kind 0 treats the argument as an
 * Event and runs SendCodeAction; every other kind treats it as a ChatError and runs
 * ResultHandlerAction. Both post to the main looper, so the fragment is touched on the UI thread
 * whatever thread delivers the result.
 */
public final class ProfileResultCallback implements Callback {
    public final int kind;
    public final PhoneVerificationFragment fragment;

    @Override
    public final void accept(Object p1) {
        if (kind == 0) {
            accept0((Event)p1);
        } else {
            accept1((ChatError)p1);
        }
    }

    private void accept0(Event event) {
        new Handler(Looper.getMainLooper()).post(() -> new SendCodeAction(fragment, event).run());
    }

    private void accept1(ChatError chatError) {
        new Handler(Looper.getMainLooper()).post(() -> new ResultHandlerAction(chatError, fragment).run());
    }

    public ProfileResultCallback(PhoneVerificationFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }
}

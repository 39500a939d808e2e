package app.profile2;

import callbacks.Callback;
import chat.ChatError;
import chat.Event;
import im.y0_2;

/**
 * Kind 0 wraps the Event in SendCodeAction. Any other kind wraps the ChatError in
 * ResultHandlerAction. Both are passed to fa.a_2.m with the same other arguments.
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
        fa.a_2.m(y0_2.v, nm.k_2.a, null, new SendCodeAction(fragment, event, null), 2, null);
    }

    private void accept1(ChatError chatError) {
        fa.a_2.m(y0_2.v, nm.k_2.a, null, new ResultHandlerAction(chatError, fragment, null), 2, null);
    }

    public ProfileResultCallback(PhoneVerificationFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }
}

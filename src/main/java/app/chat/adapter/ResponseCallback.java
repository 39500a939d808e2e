/*
 * Handles a callback for ChatFragment by ignoring the received value and sending two events to the
 * fragment's stateCallback, Decrement first and then Close. Both switch branches run the same
 * steps, so every selector value behaves alike.
 */
package app.chat.adapter;

import app.callback.Callback;

public final class ResponseCallback implements Callback {

    public final ChatFragment owner;
    public final int selector;

    public ResponseCallback(ChatFragment owner, int selector) {
        this.selector = selector;
        this.owner = owner;
    }

    @Override
    public final void accept(Object it) {
        ChatFragment this$0;
        // The owner's stateCallback is read when accept runs, not at construction, so it must be
        // non-null by then; the event order stays Decrement before Close.
        switch (selector){
            case 0:
                this$0 = owner;
                kotlin.reflect.KProperty[] properties = ChatFragment.PROPERTIES;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
                this$0.stateCallback.dispatch(VerificationEvent.Decrement.INSTANCE);
                this$0.stateCallback.dispatch(VerificationEvent.Close.INSTANCE);
                break;
            default:
                this$0 = owner;
                properties = ChatFragment.PROPERTIES;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
                this$0.stateCallback.dispatch(VerificationEvent.Decrement.INSTANCE);
                this$0.stateCallback.dispatch(VerificationEvent.Close.INSTANCE);
        }

    }
}

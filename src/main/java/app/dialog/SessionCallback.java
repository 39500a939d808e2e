/*
 * Callback that stores a request id and forwards the accepted value, cast to String as an SMS
 * code, to the fragment's confirmTransfer together with that id.
 */
package app.dialog;

import app.callback.Callback;

public final class SessionCallback implements Callback {
    public final long requestId;
    public final TransferIncomingP2PAcceptOrRejectFragment owner;

    public SessionCallback(TransferIncomingP2PAcceptOrRejectFragment transferIncomingP2PAcceptOrRejectFragment, long j) {
        this.owner = transferIncomingP2PAcceptOrRejectFragment;
        this.requestId = j;
    }

    @Override
    public final void accept(Object t) {
        TransferIncomingP2PAcceptOrRejectFragment transferIncomingP2PAcceptOrRejectFragment = this.owner;
        long j = this.requestId;
        // A non-String value throws ClassCastException, while null is passed on to confirmTransfer
        // unchanged.
        String smsCode = (String) t;
        transferIncomingP2PAcceptOrRejectFragment.confirmTransfer(j, smsCode);
    }
}

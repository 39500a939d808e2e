/*
 * Dialog click handler that activates the shared activity manager, then prepares a delete-template
 * request for the template id it was built with, attaching the P2P success and failure singletons
 * as handlers.
 */
package app.transfer.list;

import android.content.DialogInterface;

import app.p2p.P2pFailure;
import app.p2p.P2pSuccess;
import app.services.ServiceLocator;
import elrovel.manager.ActivityManager;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;
import templates.DeleteTemplateRequest;

public final class CopyIdClickListener implements DialogInterface.OnClickListener {
    public final long templateId;

    @Override
    public final void onClick(DialogInterface d, int w) {
        // Any button index runs the same steps; neither the dialog nor w is read.
        long templId = templateId;
        ActivityManager activityManager = ServiceLocator.activityManager;
        // Throws if the service locator holds no activity manager, so no request is prepared in
        // that case.
        Intrinsics.checkNotNull(activityManager);
        activityManager.activate();
        DeleteTemplateRequest dtr = new DeleteTemplateRequest();
        // The id travels as decimal text, e.g. 42L becomes "42".
        dtr.templateId = String.valueOf(templId);
        dtr.withHandlers(P2pSuccess.instance, P2pFailure.instance);
    }

    public CopyIdClickListener(long l) {
        this.templateId = l;
    }
}

package app.accessibility;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

public final class AccessibilityClickableSpan extends ClickableSpan {
    public final int spanId;
    public final NodeInfoWrapper provider;
    public final int actionId;

    public AccessibilityClickableSpan(int spanId, NodeInfoWrapper provider, int actionId) {
        this.spanId = spanId;
        this.provider = provider;
        this.actionId = actionId;
    }

    @Override
    public void onClick(View widget) {
        // spanId goes under ACCESSIBILITY_CLICKABLE_SPAN_ID so the receiver can tell which span
        // was clicked; actionId picks the action performed.
        Bundle args = new Bundle();
        args.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", this.spanId);
        provider.info.performAction(this.actionId, args);
    }
}

/*
 * Click listener for a template card that opens the fragment's template menu, passing the card's
 * root frame and its more button as the anchor.
 */
package app.transfer.list;

import android.view.View;
import android.widget.FrameLayout;

import app.binding2.CardBinding;
import com.google.android.material.button.MaterialButton;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

public final class TemplateClickListener implements View.OnClickListener {
    public final TransferListFragment fragment;
    public final CardBinding binding;
    // Both click sources run the same handler.
    public final int type;

    @Override
    public final void onClick(View v) {
        TransferListFragment f = fragment;
        CardBinding b = binding;
        Intrinsics.checkNotNullParameter(f, "this$0");
        Intrinsics.checkNotNullParameter(b, "$templateBinding");
        // The binding fields are cast to FrameLayout and MaterialButton; a view of another type
        // throws ClassCastException, and a null one fails the check below with the templateBinding
        // message.
        android.widget.FrameLayout root = (FrameLayout) b.containerFrame;
        Intrinsics.checkNotNullExpressionValue(root, "templateBinding.root");
        com.google.android.material.button.MaterialButton anchor = (MaterialButton) b.actionButton;
        Intrinsics.checkNotNullExpressionValue(anchor, "templateBinding.viewButtonMore");
        // Both views are read from the binding on every click, so each click uses the views the
        // binding holds at that moment.
        f.showTemplateMenu(root, anchor);
    }

    public TemplateClickListener(TransferListFragment transferListFragment, CardBinding cardBinding, int i) {
        this.type = i;
        this.fragment = transferListFragment;
        this.binding = cardBinding;
    }
}

package app.transfer.precheck;

import api.errors.ApiError;
import app.transfertype.TransferType;
import app.callback.Callback;

/**
 * Reports a precheck result to the fragment, tagged with the transfer type held in category.v.
 */
public final class CategoryResultCallback implements Callback {

    public final TransferPrecheckFragment owner;
    public final int selector;
    public final zl.u_2 category;

    public CategoryResultCallback(TransferPrecheckFragment owner, zl.u_2 category, int selector) {
        this.selector = selector;
        this.owner = owner;
        this.category = category;

    }

    @Override
    public final void accept(Object it) {
        TransferPrecheckFragment this$0;
        // All three branches are identical. Each passes category.v as a TransferType and the
        // received object as an ApiError, and any other object type throws ClassCastException.
        switch (selector) {
            case 0:
                this$0 = owner;
                fm.g_2[] properties = TransferPrecheckFragment.PROPERTIES;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(category, "$category");
                Object type = category.v;
                kotlin.jvm.internal.Intrinsics.checkNotNull(type);
                this$0.sendResult((TransferType)type, (ApiError)it);
                break;
            case 1:
                this$0 = owner;
                properties = TransferPrecheckFragment.PROPERTIES;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(category, "$category");
                type = category.v;
                kotlin.jvm.internal.Intrinsics.checkNotNull(type);
                this$0.sendResult((TransferType)type, (ApiError)it);
                break;
            default:
                this$0 = owner;
                properties = TransferPrecheckFragment.PROPERTIES;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(category, "$category");
                type = category.v;
                kotlin.jvm.internal.Intrinsics.checkNotNull(type);
                this$0.sendResult((TransferType)type, (ApiError)it);
        }

    }
}

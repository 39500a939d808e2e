/*
 * Forwards an error object to TransferPrecheckFragment.sendResult together with the transfer type
 * stored in a shared Ref.ObjectRef. ArgumentResultCallback creates instances with selectors 1 and
 * 2, but the selector does not change what accept does.
 */
package app.transfer.precheck;

import api.errors.ApiError;
import app.transfertype.TransferType;
import app.callback.Callback;

/**
 * Reports a precheck result to the fragment, tagged with the transfer type held in category.element.
 */
public final class CategoryResultCallback implements Callback {

    public final TransferPrecheckFragment owner;
    public final int selector;
    /**
     * Read when accept runs rather than when the callback is built, so a transfer type assigned
     * after construction is still used; it must be set by then or checkNotNull throws.
     */
    public final kotlin.jvm.internal.Ref.ObjectRef category;

    public CategoryResultCallback(TransferPrecheckFragment owner, kotlin.jvm.internal.Ref.ObjectRef category, int selector) {
        this.selector = selector;
        this.owner = owner;
        this.category = category;

    }

    @Override
    public final void accept(Object it) {
        TransferPrecheckFragment this$0;
        // All three branches are identical. Each passes category.element as a TransferType and the
        // received object as an ApiError, and any other object type throws ClassCastException.
        switch (selector) {
            case 0:
                this$0 = owner;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(category, "$category");
                Object type = category.element;
                kotlin.jvm.internal.Intrinsics.checkNotNull(type);
                // A null input casts to ApiError without error and reaches sendResult as null,
                // while the holder's element is cast to TransferType, so an element of another
                // type throws ClassCastException.
                this$0.sendResult((TransferType)type, (ApiError)it);
                break;
            case 1:
                this$0 = owner;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(category, "$category");
                type = category.element;
                kotlin.jvm.internal.Intrinsics.checkNotNull(type);
                this$0.sendResult((TransferType)type, (ApiError)it);
                break;
            default:
                this$0 = owner;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(category, "$category");
                type = category.element;
                kotlin.jvm.internal.Intrinsics.checkNotNull(type);
                this$0.sendResult((TransferType)type, (ApiError)it);
        }

    }
}

/*
 * Wraps a MotionLayout header that must contain a BlurView3 child. bind looks up the blur child by
 * id and throws a NullPointerException naming the id when it is missing. Otherwise it builds the
 * binding with the root serving both as getRoot's value and as motionLayout.
 */
package app.binding2;

import androidx.viewbinding.ViewBinding;
import android.view.View;

import androidx.viewbinding.ViewBindings;

import androidx.constraintlayout.motion.widget.MotionLayout;

import com.elrovel.R;

import elrovel.android.blur3.BlurView3;

public final class BlurHeaderBinding implements ViewBinding {
    private final MotionLayout rootLayout;

    @Override
    public MotionLayout getRoot() {
        return rootLayout;
    }


    public final MotionLayout motionLayout;

    /**
     * The blur argument is not stored; rootLayout and motionLayout are separate fields, though
     * bind passes the same object for both.
     */
    public BlurHeaderBinding(final MotionLayout rootLayout, final BlurView3 blur, final MotionLayout motionLayout) {
        this.rootLayout = rootLayout;
        this.motionLayout = motionLayout;
    }

    public static BlurHeaderBinding bind(final View rootView) {
        final BlurView3 blurView;
        final int id = R.id.blur;
        blurView = (BlurView3) ViewBindings.findChildViewById(rootView, id);
        if (blurView != null) {
            // This cast runs only after the blur check passes and throws ClassCastException if
            // rootView is not a MotionLayout.
            final MotionLayout rootMotionLayout = (MotionLayout) rootView;
            return new BlurHeaderBinding(rootMotionLayout, blurView, rootMotionLayout);
        } else {
            final String missingId = rootView.getResources()
                    .getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
    }

}

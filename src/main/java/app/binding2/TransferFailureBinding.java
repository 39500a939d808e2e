/*
 * Holds one final reference per view of the failure screen. The constructor stores its eight
 * arguments in the fields of the same names and getRoot returns the root; nothing is looked up or
 * changed here.
 */
package app.binding2;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

/**
 * Views of the transfer failure screen (layout transfer__failure), as its binding factory finds them.
 */
public final class TransferFailureBinding implements ViewBinding {

    /**
     * Private and reached through getRoot. motionLayout is a separate public field of the same
     * type, filled from its own argument.
     */
    private final MotionLayout rootView;
    public final AppBarLayout appBarLayout;
    public final MaterialTextView errorList;
    public final MaterialCardView card;
    public final MaterialTextView hint;
    public final MaterialCardView indicator;
    public final MotionLayout motionLayout;
    public final MaterialToolbar toolbar;

    /**
     * The arguments are positional. errorList and hint share a type, and so do card and indicator,
     * so swapping either pair compiles but binds the wrong view.
     */
    public TransferFailureBinding(MotionLayout rootView, AppBarLayout appBarLayout, MaterialTextView errorList,
            MaterialCardView card, MaterialTextView hint, MaterialCardView indicator, MotionLayout motionLayout,
            MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.errorList = errorList;
        this.card = card;
        this.hint = hint;
        this.indicator = indicator;
        this.motionLayout = motionLayout;
        this.toolbar = toolbar;
    }

    /**
     * Narrows the return type to MotionLayout, so callers holding this type need no cast.
     */
    @Override
    public MotionLayout getRoot() {
        return rootView;
    }
}

package app.binding2;

import androidx.viewbinding.ViewBinding;
import androidx.constraintlayout.motion.widget.MotionLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

public final class MotionHeaderBinding implements ViewBinding {
    private final MotionLayout rootLayout;

    @Override
    public MotionLayout getRoot() {
        return rootLayout;
    }


    public final MaterialCardView card;
    public final MotionLayout motionLayout;
    public final MaterialToolbar toolbar;
    public final MaterialTextView title;

    /**
     * Of eight arguments only title, card, motionLayout, toolbar and the root are stored. appBar,
     * subtitle and background are dropped. Title and subtitle share a type, so their order
     * matters.
     */
    public MotionHeaderBinding(final MotionLayout rootLayout, final AppBarLayout appBar, final MaterialTextView title, final MaterialCardView card, final MaterialTextView subtitle, final MaterialCardView background, final MotionLayout motionLayout, final MaterialToolbar toolbar) {
        this.rootLayout = rootLayout;
        this.title = title;
        this.card = card;
        this.motionLayout = motionLayout;
        this.toolbar = toolbar;
    }
}

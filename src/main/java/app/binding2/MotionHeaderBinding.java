package app.binding2;

import androidx.constraintlayout.motion.widget.MotionLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

public final class MotionHeaderBinding implements i4.a_2 {

    public final MaterialCardView card;
    public final MotionLayout motionLayout;
    public final MaterialToolbar toolbar;
    public final MaterialTextView title;

    /**
     * Of eight arguments only title, card, motionLayout and toolbar are stored. appBar, subtitle,
     * background and the root are dropped. Title and subtitle share a type, so their order
     * matters.
     */
    public MotionHeaderBinding(final MotionLayout rootLayout, final AppBarLayout appBar, final MaterialTextView title, final MaterialCardView card, final MaterialTextView subtitle, final MaterialCardView background, final MotionLayout motionLayout, final MaterialToolbar toolbar) {
        this.title = title;
        this.card = card;
        this.motionLayout = motionLayout;
        this.toolbar = toolbar;
    }
}

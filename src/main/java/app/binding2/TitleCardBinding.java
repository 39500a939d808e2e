package app.binding2;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

public final class TitleCardBinding implements i4.a_2 {

    public final MaterialTextView title;

    /**
     * Only the title is stored; the card and the root are accepted but not kept.
     */
    public TitleCardBinding(final ConstraintLayout rootLayout, final MaterialTextView title, final MaterialCardView card) {
        this.title = title;
    }

}

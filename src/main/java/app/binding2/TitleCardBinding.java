package app.binding2;

import androidx.viewbinding.ViewBinding;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

public final class TitleCardBinding implements ViewBinding {
    private final ConstraintLayout rootLayout;

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }


    public final MaterialTextView title;

    /**
     * The title is stored, and the root for getRoot; the card is accepted but not kept.
     */
    public TitleCardBinding(final ConstraintLayout rootLayout, final MaterialTextView title, final MaterialCardView card) {
        this.rootLayout = rootLayout;
        this.title = title;
    }

}

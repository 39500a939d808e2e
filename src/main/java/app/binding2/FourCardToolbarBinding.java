package app.binding2;

import androidx.viewbinding.ViewBinding;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

public final class FourCardToolbarBinding implements ViewBinding {
    private final CoordinatorLayout rootLayout;

    @Override
    public CoordinatorLayout getRoot() {
        return rootLayout;
    }


    public final MaterialCardView card1;
    public final MaterialCardView card2;
    public final MaterialCardView card3;
    public final MaterialCardView card4;
    public final MaterialToolbar toolbar;

    /**
     * The two title and content text pairs are accepted but not stored. Only the four cards,
     * the toolbar and the root are kept, and the cards share a type, so their order decides their names.
     */
    public FourCardToolbarBinding(final CoordinatorLayout rootLayout, final MaterialCardView card1, final MaterialCardView card2, final MaterialCardView card3, final MaterialCardView card4, final MaterialTextView title1, final MaterialTextView content1, final MaterialTextView title2, final MaterialTextView content2, final MaterialToolbar toolbar) {
        this.rootLayout = rootLayout;
        this.card1 = card1;
        this.card2 = card2;
        this.card3 = card3;
        this.card4 = card4;
        this.toolbar = toolbar;
    }
}

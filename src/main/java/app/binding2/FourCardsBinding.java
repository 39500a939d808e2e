/*
 * Holds five cards and a fragment container under a CoordinatorLayout root. The constructor stores
 * the cards, in the order received, as firstCard through fifthCard, and then the container. Its
 * trailing toolbar argument has no field, and no view lookups happen here.
 */
package app.binding2;

import androidx.viewbinding.ViewBinding;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;

public final class FourCardsBinding implements ViewBinding {
    private final CoordinatorLayout rootLayout;

    @Override
    public CoordinatorLayout getRoot() {
        return rootLayout;
    }


    public final MaterialCardView firstCard;
    public final MaterialCardView secondCard;
    public final MaterialCardView thirdCard;
    public final MaterialCardView fourthCard;
    public final MaterialCardView fifthCard;
    /**
     * The container is the only view besides the cards and the root that is kept; getRoot returns
     * rootLayout, not this container.
     */
    public final FragmentContainerView fragmentContainer;

    /**
     * The toolbar is taken but not stored. Pass the cards in order from first to fifth,
     * then the container. Any two cards can be swapped and still compile.
     */
    public FourCardsBinding(final CoordinatorLayout rootLayout, final MaterialCardView firstCard, final MaterialCardView secondCard, final MaterialCardView thirdCard, final MaterialCardView fourthCard, final MaterialCardView fifthCard, final FragmentContainerView fragmentContainer, final MaterialToolbar toolbar) {
        this.rootLayout = rootLayout;
        this.firstCard = firstCard;
        this.secondCard = secondCard;
        this.thirdCard = thirdCard;
        this.fourthCard = fourthCard;
        this.fifthCard = fifthCard;
        this.fragmentContainer = fragmentContainer;
    }
}

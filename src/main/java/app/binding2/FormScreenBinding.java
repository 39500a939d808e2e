/*
 * Collects the views of a form screen under a CoordinatorLayout root: a toolbar and refresh
 * layout, a card with two text inputs and their layouts, three text views, one action button and
 * one fragment container. The constructor takes every view of the screen in a fixed order but
 * exposes only this subset as fields. It performs no lookups or checks, so the caller must supply
 * views from this layout, and a null argument simply becomes a null field.
 */
package app.binding2;

import androidx.viewbinding.ViewBinding;
import androidx.constraintlayout.widget.Barrier;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

public final class FormScreenBinding implements ViewBinding {
    private final CoordinatorLayout rootLayout;

    @Override
    public CoordinatorLayout getRoot() {
        return rootLayout;
    }


    /**
     * Comes from the seventeenth argument, fragment, not from any of the five
     * FragmentContainerView arguments before it that share its type.
     */
    public final FragmentContainerView fragment;
    public final MaterialCardView card;
    public final TextInputEditText input1;
    public final TextInputLayout inputLayout1;
    public final TextInputEditText input2;
    public final TextInputLayout inputLayout2;
    /**
     * text1 is the eighteenth argument, and text2 and text3 are the last two; the six label views
     * between them share the type and are discarded.
     */
    public final MaterialTextView text1;
    public final MaterialTextView text2;
    public final MaterialTextView text3;
    /**
     * button comes from actionButton and card from formCard; these are the only kept arguments
     * whose names differ from their fields.
     */
    public final MaterialButton button;
    public final SwipeRefreshLayout refresh;
    public final MaterialToolbar toolbar;

    /**
     * Takes 26 views in a fixed order but keeps only twelve and the root. Dropped are headerText,
     * barrier, the relations, promo, leaked, logo and extraFields containers, and the six label
     * text views. Many neighbouring arguments share a type, so a swapped pair compiles unnoticed;
     * calls must match this exact order.
     */
    public FormScreenBinding(CoordinatorLayout rootLayout, MaterialTextView headerText, Barrier barrier, SwipeRefreshLayout refresh, MaterialToolbar toolbar, FragmentContainerView relationsContainer, FragmentContainerView promoContainer, FragmentContainerView leakedContainer, MaterialButton actionButton, MaterialCardView formCard, FragmentContainerView logo, FragmentContainerView extraFields, TextInputEditText input1, TextInputLayout inputLayout1, TextInputEditText input2, TextInputLayout inputLayout2, FragmentContainerView fragment, MaterialTextView text1, MaterialTextView docNoLabel, MaterialTextView taxIdLabel, MaterialTextView addressLabel, MaterialTextView cardNoLabel, MaterialTextView phoneLabel, MaterialTextView descriptionLabel, MaterialTextView text2, MaterialTextView text3) {
        this.rootLayout = rootLayout;
        this.fragment = fragment;
        this.card = formCard;
        this.input1 = input1;
        this.inputLayout1 = inputLayout1;
        this.input2 = input2;
        this.inputLayout2 = inputLayout2;
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
        this.button = actionButton;
        this.refresh = refresh;
        this.toolbar = toolbar;
    }
}

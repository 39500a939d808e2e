/*
 * Holds references to the views of one account row so callers reach them as fields instead of
 * repeated lookups. bind searches the given root for nine child views by id, one after another.
 * Only when all nine are present does it pass them, with the root, to the constructor. The first
 * missing id stops the search and becomes the message of a NullPointerException. Every field is
 * final, and getRoot hands back the same root that bind received.
 */
package app.binding2;

import androidx.viewbinding.ViewBinding;
import android.view.View;

import androidx.viewbinding.ViewBindings;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.elrovel.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

public final class AccountItemBinding implements ViewBinding {
    /**
     * Returned unchanged by getRoot; bind casts its View argument to this type, so the row's top
     * view must be a LinearLayoutCompat.
     */
    private final LinearLayoutCompat rootView;

    @Override
    public LinearLayoutCompat getRoot() {
        return rootView;
    }


    public final ConstraintLayout accountLayout;
    public final AppCompatTextView balance;
    public final MaterialCardView card;
    public final AppCompatTextView currency;
    public final MaterialTextView error;
    public final AppCompatImageView icon;
    public final AppCompatTextView name;
    public final AppCompatTextView number;
    public final AppCompatTextView placeHolder;

    /**
     * bind passes every view argument only after checking it is non-null; the root is kept for getRoot.
     */
    public AccountItemBinding(final LinearLayoutCompat rootView, final ConstraintLayout accountLayout, final AppCompatTextView balance, final MaterialCardView card, final AppCompatTextView currency, final MaterialTextView error, final AppCompatImageView icon, final AppCompatTextView name, final AppCompatTextView number, final AppCompatTextView placeHolder) {
        this.rootView = rootView;
        this.accountLayout = accountLayout;
        this.balance = balance;
        this.card = card;
        this.currency = currency;
        this.error = error;
        this.icon = icon;
        this.name = name;
        this.number = number;
        this.placeHolder = placeHolder;
    }

    public static AccountItemBinding bind(final View rootView) {
        // id always holds the last id tried, so when a lookup returns null and the nesting falls
        // through, the code after the ifs reports exactly that id; for example, if the card is
        // absent, id is R.id.viewCard at the throw.
        int id = R.id.viewAccountLayout;
        // Each cast relies on the layout: a child with the right id but another class throws
        // ClassCastException here rather than the NullPointerException below.
        final ConstraintLayout accountLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
        if (accountLayout != null) {
            id = R.id.viewBalance;
            final AppCompatTextView balance = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (balance != null) {
                id = R.id.viewCard;
                final MaterialCardView card = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
                if (card != null) {
                    id = R.id.viewCurrency;
                    final AppCompatTextView currency = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                    if (currency != null) {
                        id = R.id.viewError;
                        final MaterialTextView error = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
                        if (error != null) {
                            id = R.id.viewIcon;
                            final AppCompatImageView icon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                            if (icon != null) {
                                id = R.id.viewName;
                                final AppCompatTextView name = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                if (name != null) {
                                    id = R.id.viewNumber;
                                    final AppCompatTextView number = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                    if (number != null) {
                                        id = R.id.viewPlaceHolder;
                                        final AppCompatTextView placeHolder = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                        if (placeHolder != null) {
                                            // Reached only when all nine lookups succeeded; the
                                            // root cast throws ClassCastException if rootView is
                                            // not a LinearLayoutCompat.
                                            return new AccountItemBinding((LinearLayoutCompat) rootView, accountLayout, balance, card, currency, error, icon, name, number, placeHolder);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its resource name, so the message says which
        // view the layout lacks.
        final String missingId = rootView.getResources()
                .getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Gives one binding type to two different layouts: a transaction row whose views bind finds by id,
 * and an expandable layout whose views the second constructor takes. The two layouts hold
 * different widget classes under the same names, so most fields are typed Object. variant records
 * which layout filled them, and callers must check it before casting a field. bind always yields
 * variant 0; the row constructor accepts any variant number, and the expandable one always sets 2.
 */
package app.binding2;

import androidx.viewbinding.ViewBinding;
import android.view.View;

import androidx.viewbinding.ViewBindings;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.elrovel.R;
import com.github.florent37.expansionpanel.ExpansionHeader;
import com.github.florent37.expansionpanel.ExpansionLayout;
import com.google.android.material.textview.MaterialTextView;

public final class TransactionItemBinding implements ViewBinding {

    // Which layout the fields hold: 0 or 1 for the item row, 2 for the expandable layout
    public final int variant;

    /**
     * The classes held differ by variant: description, for example, is an AppCompatTextView in
     * variants 0 and 1 but a MaterialTextView in variant 2, so any cast must follow variant.
     */
    public final Object root;
    public final Object layout;
    public final Object barrier;
    public final Object description;
    /**
     * The only view field with a concrete type, since both constructors pass an AppCompatImageView
     * for it.
     */
    public final AppCompatImageView iconStatus;
    public final Object iconType;
    public final Object localAmount;
    public final Object mccCategory;
    public final Object time;
    public final Object title;
    public final Object total;

    public TransactionItemBinding(final ConstraintLayout rootLayout, final ConstraintLayout layout, final Barrier barrier, final AppCompatTextView description, final AppCompatImageView iconStatus, final AppCompatImageView iconType, final AppCompatTextView localAmount, final AppCompatTextView mccCategory, final AppCompatTextView time, final AppCompatTextView title, final AppCompatTextView total, int nu) {
        variant = nu;
        // nu decides nothing beyond variant: both branches store every argument in the field of
        // the same name, so variants 0 and 1 differ only in the variant value.
        if (nu == 1) {
            root = rootLayout;
            this.layout = layout;
            this.barrier = barrier;
            this.description = description;
            this.iconStatus = iconStatus;
            this.iconType = iconType;
            this.localAmount = localAmount;
            this.mccCategory = mccCategory;
            this.time = time;
            this.title = title;
            this.total = total;
        } else {
            root = rootLayout;
            this.layout = layout;
            this.barrier = barrier;
            this.description = description;
            this.iconStatus = iconStatus;
            this.iconType = iconType;
            this.localAmount = localAmount;
            this.mccCategory = mccCategory;
            this.time = time;
            this.title = title;
            this.total = total;
        }

    }

    /**
     * Looks up nine row children in the fixed order barrier, description, iconStatus, iconType,
     * localAmount, mccCategory, time, title, total; the first null stops the search.
     */
    public static TransactionItemBinding bind(View rootView) {
        // rootView itself serves as both root and layout, so both fields refer to the same view; a
        // rootView that is not a ConstraintLayout throws ClassCastException here before any
        // lookup.
        final ConstraintLayout rootLayout = (ConstraintLayout) rootView;

        final ConstraintLayout layout = (ConstraintLayout) rootView;
        // id is reassigned before each lookup, so on failure it names the missing child; if time
        // is absent, for instance, the exception message carries the resource name of R.id.time.
        int id = R.id.barrier;
        Barrier barrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
        if (barrier != null) {
            id = R.id.description;
            final AppCompatTextView description = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (description != null) {
                id = R.id.iconStatus;
                final AppCompatImageView iconStatus = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                if (iconStatus != null) {
                    id = R.id.iconType;
                    final AppCompatImageView iconType = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                    if (iconType != null) {
                        id = R.id.localAmount;
                        final AppCompatTextView localAmount = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                        if (localAmount != null) {
                            id = R.id.mccCategory;
                            final AppCompatTextView mccCategory = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                            if (mccCategory != null) {
                                id = R.id.time;
                                final AppCompatTextView time = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                if (time != null) {
                                    id = R.id.title;
                                    final AppCompatTextView title = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                    if (title != null) {
                                        id = R.id.total;
                                        final AppCompatTextView total = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                        if (total != null) {
                                            // All nine children were found, so the binding is
                                            // built as variant 0.
                                            return new TransactionItemBinding(rootLayout, layout, barrier, description, iconStatus, iconType, localAmount, mccCategory, time, title, total, 0);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the numeric id into its
        // name for the message.
        String missingId = rootView.getResources()
                .getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * A variant 0 or 1 root is a ConstraintLayout, and a variant 2 root a LinearLayoutCompat.
     */
    public View getRoot() {
        // Both branches return root cast to View, so the result is the same for every variant.
        switch (variant) {
            case 0: {
                return (View) root;
            }
            default:
                return (View) root;
        }
    }


    /**
     * Expandable-layout constructor: variant is fixed at 2 whatever the arguments, and several
     * arguments land in fields with other names.
     */
    public TransactionItemBinding(final LinearLayoutCompat rootLayout,
                                  final MaterialTextView layout,
                                  final MaterialTextView barrier,
                                  final MaterialTextView description,
                                  View localAmount,
                                  final ExpansionHeader mccCategory,
                                  final MaterialTextView time,
                                  final AppCompatImageView iconStatus,
                                  final ExpansionLayout expansionLayout,
                                  LinearLayoutCompat title,
                                  final MaterialTextView total) {
        variant = 2;
        root = rootLayout;
        this.layout = layout;
        this.barrier = barrier;
        this.description = description;
        this.localAmount = localAmount;
        this.mccCategory = mccCategory;
        this.time = time;
        this.iconStatus = iconStatus;
        // From here the assignments cross names: title holds the ExpansionLayout, total holds the
        // LinearLayoutCompat passed as title, and iconType holds the MaterialTextView passed as
        // total, while mccCategory holds the ExpansionHeader.
        this.title = expansionLayout;
        this.total = title;
        this.iconType = total;
    }
}

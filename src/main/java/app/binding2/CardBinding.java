/*
 * One class serves three layouts, and the variant number set by each constructor records which one
 * a binding came from. The five shared fields are typed Object, and the view each holds depends on
 * the variant, so readers must check variant before casting. getRoot uses variant to pick which
 * field holds the root.
 */
package app.binding2;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import androidx.viewbinding.ViewBinding;

import io.github.florent37.shapeofview.shapes.RoundRectView;

public final class CardBinding implements ViewBinding {
    // Which of the layouts sharing this class the binding was built for
    public final int variant;
    /**
     * Holds a FrameLayout (the root) in variant 4, a TextInputLayout in variant 1 and a Guideline
     * in variant 2.
     */
    public final Object containerFrame;
    /**
     * An AppCompatTextView in variant 4 and a MaterialTextView in variants 1 and 2.
     */
    public final Object titleText;
    /**
     * A MaterialButton in variants 4 and 1 and a RoundRectView in variant 2, so a cast to
     * MaterialButton fails on a variant 2 binding.
     */
    public final Object actionButton;
    /**
     * An AppCompatImageView in variants 4 and 2 and a TextInputEditText in variant 1.
     */
    public final Object imageView;
    /**
     * A MaterialCardView in variant 4, and the root ConstraintLayout in variants 1 and 2.
     */
    public final Object cardView;

    public CardBinding(FrameLayout frameLayout, MaterialButton materialButton, MaterialCardView materialCardView, AppCompatImageView appCompatImageView, AppCompatTextView appCompatTextView) {
        // Each constructor fixes its own variant: 4, 1 or 2. No constructor yields 3, so getRoot's
        // default branch serves only variants 1 and 2.
        this.variant = 4;
        this.containerFrame = frameLayout;
        this.actionButton = materialButton;
        this.cardView = materialCardView;
        this.imageView = appCompatImageView;
        this.titleText = appCompatTextView;
    }

    public CardBinding(ConstraintLayout constraintLayout, TextInputLayout textInputLayout, MaterialButton materialButton, MaterialTextView materialTextView, TextInputEditText textInputEditText) {
        this.variant = 1;
        this.cardView = constraintLayout;
        this.containerFrame = textInputLayout;
        this.actionButton = materialButton;
        this.titleText = materialTextView;
        this.imageView = textInputEditText;
    }

    public CardBinding(ConstraintLayout constraintLayout, Guideline guideline, AppCompatImageView appCompatImageView, MaterialTextView materialTextView, RoundRectView roundRectView) {
        this.variant = 2;
        this.cardView = constraintLayout;
        this.containerFrame = guideline;
        this.imageView = appCompatImageView;
        this.titleText = materialTextView;
        this.actionButton = roundRectView;
    }

    /**
     * Variants 1 and 2 keep their ConstraintLayout root in cardView. A variant 4 binding holds a
     * MaterialCardView there, and its FrameLayout root in containerFrame.
     */
    public View getRoot() {
        switch (this.variant) {
            case 4 -> {
                return (View) this.containerFrame;
            }
            default -> {
                // The cast holds because both constructors that reach this branch store a
                // ConstraintLayout in cardView.
                return (ConstraintLayout) this.cardView;
            }
        }
    }
}

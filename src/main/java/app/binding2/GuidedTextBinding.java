/*
 * Holds a ConstraintLayout root and one MaterialTextView, plus a variant number chosen by the
 * caller. The same two references are kept whatever that number is.
 */
package app.binding2;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.textview.MaterialTextView;

import androidx.viewbinding.ViewBinding;

public final class GuidedTextBinding implements ViewBinding {
    // Which of the layouts sharing this class the binding was built for
    public final int variant;
    public final ConstraintLayout root;
    public final MaterialTextView text;

    /**
     * Every branch stores the same two arguments into root and text, so variant only records i.
     * Any int, including values with no matching case, yields a usable binding.
     */
    public GuidedTextBinding(ConstraintLayout constraintLayout, Guideline guideline, MaterialTextView materialTextView, int i) {
        this.variant = i;
        switch (i) {
            case 2 -> {
                this.root = constraintLayout;
                this.text = materialTextView;
            }
            case 3 -> {
                this.root = constraintLayout;
                this.text = materialTextView;
            }
            case 4 -> {
                this.root = constraintLayout;
                this.text = materialTextView;
            }
            default -> {
                this.root = constraintLayout;
                this.text = materialTextView;
            }
        }
    }

    /**
     * All five branches return root, so getRoot gives the first constructor argument for any
     * variant, including values the constructor has no case for.
     */
    public ConstraintLayout getRoot() {
        switch (this.variant) {
            case 0 -> {
                return this.root;
            }
            case 1 -> {
                return this.root;
            }
            case 2 -> {
                return this.root;
            }
            case 3 -> {
                return this.root;
            }
            default -> {
                return this.root;
            }
        }
    }
}

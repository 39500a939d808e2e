/*
 * One class serves two layouts, and the number each constructor writes to variant tells them
 * apart. The fields are typed Object because the view in each depends on the variant, so readers
 * must check variant before casting. getRoot returns root for either one.
 */
package app.binding2;

import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;

public final class GuidedLayoutBinding implements ViewBinding {
    // Which of the layouts sharing this class the binding was built for
    public final int variant;
    public final Object root;
    /**
     * Holds a LinearLayoutCompat in both variants: the second argument of the variant 2
     * constructor and the third of the variant 1 constructor.
     */
    public final Object layout;
    /**
     * Holds a MaterialButton in variant 2 and a Guideline in variant 1, so a cast to Guideline
     * only works after checking variant.
     */
    public final Object guideline;

    public GuidedLayoutBinding(LinearLayoutCompat linearLayoutCompat, LinearLayoutCompat linearLayoutCompat2, MaterialButton materialButton) {
        this.variant = 2;
        this.root = linearLayoutCompat;
        this.layout = linearLayoutCompat2;
        this.guideline = materialButton;
    }

    public GuidedLayoutBinding(ConstraintLayout constraintLayout, Guideline guideline, LinearLayoutCompat linearLayoutCompat) {
        this.variant = 1;
        this.root = constraintLayout;
        this.guideline = guideline;
        this.layout = linearLayoutCompat;
    }

    /**
     * Variant 1 stores a ConstraintLayout in root, and variant 2 a LinearLayoutCompat.
     */
    public View getRoot() {
        // Both branches return root, and no constructor sets variant 0, so the result is the same
        // View whatever the variant.
        switch (this.variant) {
            case 0 -> {
                return (View) this.root;
            }
            default -> {
                return (View) this.root;
            }
        }
    }
}

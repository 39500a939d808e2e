/*
 * One class serves three layouts, and the number each constructor writes to variant tells them
 * apart. root is always a LinearLayoutCompat, while the three Object fields hold different view
 * types per variant, so readers must check variant before casting.
 */
package app.binding2;

import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;

public final class StatsRowBinding implements ViewBinding {
    // Which of the layouts sharing this class the binding was built for
    public final int variant;
    /**
     * In variants 2 and 3 this is the first argument. In variant 1 it is the second argument,
     * whose first argument, a FrameLayout, goes into firstText instead, so getRoot there does not
     * return the first argument.
     */
    public final LinearLayoutCompat root;
    /**
     * Holds an AppCompatImageView in variant 2, a FrameLayout in variant 1 and an
     * AppCompatTextView in variant 3.
     */
    public final Object firstText;
    /**
     * Holds an AppCompatTextView in variants 2 and 3 and a MaterialButton in variant 1.
     */
    public final Object secondText;
    /**
     * Holds an AppCompatTextView in variants 2 and 3 and a ShimmerFrameLayout in variant 1.
     */
    public final Object thirdText;

    public StatsRowBinding(LinearLayoutCompat linearLayoutCompat, AppCompatImageView appCompatImageView, AppCompatTextView appCompatTextView, AppCompatTextView appCompatTextView2) {
        this.variant = 2;
        this.root = linearLayoutCompat;
        this.firstText = appCompatImageView;
        this.secondText = appCompatTextView;
        this.thirdText = appCompatTextView2;
    }

    public StatsRowBinding(FrameLayout frameLayout, LinearLayoutCompat linearLayoutCompat, MaterialButton materialButton, ShimmerFrameLayout shimmerFrameLayout) {
        this.variant = 1;
        this.firstText = frameLayout;
        this.root = linearLayoutCompat;
        this.secondText = materialButton;
        this.thirdText = shimmerFrameLayout;
    }

    public StatsRowBinding(LinearLayoutCompat linearLayoutCompat, AppCompatTextView appCompatTextView, AppCompatTextView appCompatTextView2, AppCompatTextView appCompatTextView3) {
        this.variant = 3;
        this.root = linearLayoutCompat;
        this.firstText = appCompatTextView;
        this.secondText = appCompatTextView2;
        this.thirdText = appCompatTextView3;
    }

    public LinearLayoutCompat getRoot() {
        // Both branches return root, and no constructor sets variant 0, so the result never
        // depends on variant.
        switch (this.variant) {
            case 0 -> {
                return this.root;
            }
            default -> {
                return this.root;
            }
        }
    }
}

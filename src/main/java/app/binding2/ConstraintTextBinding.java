/*
 * Wraps an inflated ConstraintLayout and its title text view, and records which of two layout
 * variants produced it. The views arrive already resolved; the two guideline arguments are
 * accepted but not kept. getVariant returns the stored variant number unchanged.
 */
package app.binding2;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.textview.MaterialTextView;

import androidx.viewbinding.ViewBinding;

public final class ConstraintTextBinding implements ViewBinding {
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public final int layoutType;

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialTextView titleText;

  public ConstraintTextBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final Guideline guideLineHorizontalTop,
      @NonNull final Guideline guideLineVerticalEnd, @NonNull final MaterialTextView titleText,
      final int layoutType) {
    // layoutType is final and is compared only with 1, so any other value takes the early-return
    // branch and the variant cannot change after construction.
    this.layoutType = layoutType;
    // Both layout variants bind the same views.
    if (layoutType != 1) {
      this.rootView = rootView;
      this.titleText = titleText;
      return;
    }
    this.rootView = rootView;
    this.titleText = titleText;
  }

  /** The chat rows read layoutType under this name. */
  public int getVariant() {
    return layoutType;
  }
}

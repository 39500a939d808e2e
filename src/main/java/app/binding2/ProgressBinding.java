/*
 * Binds a ConstraintLayout-rooted layout with a title text and a ContentLoadingProgressBar, and
 * records which of two layout variants it came from. The views arrive already resolved; the bottom
 * guideline argument is not stored. getVariant and getViewProgressBar return layoutType and
 * progressBar unchanged, so reading the public field or the accessor gives the same value.
 */
package app.binding2;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.ContentLoadingProgressBar;

import com.google.android.material.textview.MaterialTextView;

import androidx.viewbinding.ViewBinding;

public final class ProgressBinding implements ViewBinding {
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public final int layoutType;

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialTextView titleText;

  @NonNull
  public final ContentLoadingProgressBar progressBar;

  public ProgressBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final Guideline guideLineHorizontalBottom,
      @NonNull final MaterialTextView titleText,
      @NonNull final ContentLoadingProgressBar progressBar,
      final int layoutType) {
    // Final and compared only with 1, so any other value takes the early-return branch and the
    // variant is fixed for the life of the binding.
    this.layoutType = layoutType;
    // Both layout variants bind the same views.
    if (layoutType != 1) {
      this.rootView = rootView;
      this.titleText = titleText;
      this.progressBar = progressBar;
      return;
    }
    this.rootView = rootView;
    this.titleText = titleText;
    this.progressBar = progressBar;
  }

  /** The chat rows read layoutType and progressBar under these names. */
  public int getVariant() {
    return layoutType;
  }

  public ContentLoadingProgressBar getViewProgressBar() {
    return progressBar;
  }
}

/*
 * Holds resolved views of a layout rooted in a FrameLayout and makes public only two buttons, a
 * text view and a text input field. The constructor also takes three LinearLayoutCompat
 * containers, a card and an image view that it does not store. Making another view reachable
 * therefore needs both a new field and an assignment here.
 */
package app.binding2;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;

import androidx.viewbinding.ViewBinding;

public final class FrameButtonsBinding implements ViewBinding {
  private final FrameLayout rootView;

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * primaryButton and secondaryButton are filled from separate constructor arguments in that
   * order, so swapping the arguments at the call site swaps which button each field names.
   */
  @NonNull
  public final MaterialButton primaryButton;

  @NonNull
  public final MaterialButton secondaryButton;

  @NonNull
  public final AppCompatTextView textView;

  @NonNull
  public final TextInputEditText inputField;

  public FrameButtonsBinding(@NonNull final FrameLayout rootView,
      @NonNull final MaterialButton primaryButton, @NonNull final MaterialButton secondaryButton,
      @NonNull final LinearLayoutCompat guideLineHorizontalBottom,
      @NonNull final LinearLayoutCompat guideLineHorizontalTop,
      @NonNull final LinearLayoutCompat guideLineVerticalStart, @NonNull final MaterialCardView card,
      @NonNull final AppCompatImageView imageView, @NonNull final AppCompatTextView textView,
      @NonNull final TextInputEditText inputField) {
    this.rootView = rootView;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.textView = textView;
    this.inputField = inputField;
  }
}

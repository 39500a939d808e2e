package app.binding2;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;

import i4.a_2;

public final class FrameButtonsBinding implements a_2 {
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
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.textView = textView;
    this.inputField = inputField;
  }
}

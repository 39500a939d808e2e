package app.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.motion.widget.MotionLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import i4.a_2;

public final class MotionButtonsBinding implements a_2 {
  @NonNull
  public final MaterialButton primaryButton;

  @NonNull
  public final MaterialButton secondaryButton;

  @NonNull
  public final TextInputEditText inputField;

  @NonNull
  public final MotionLayout motionContainer;

  public MotionButtonsBinding(@NonNull final MotionLayout rootView,
      @NonNull final View guideLineHorizontal,
      @NonNull final MaterialButton primaryButton, @NonNull final MaterialButton secondaryButton,
      @NonNull final TextInputEditText inputField, @NonNull final MotionLayout motionContainer,
      @NonNull final TextInputLayout inputFieldWrapper, @NonNull final MaterialTextView captionText) {
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.inputField = inputField;
    this.motionContainer = motionContainer;
  }
}

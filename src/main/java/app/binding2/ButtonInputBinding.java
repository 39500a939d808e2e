package app.binding2;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import i4.a_2;

public final class ButtonInputBinding implements a_2 {
  @NonNull
  public final MaterialButton button;

  @NonNull
  public final TextInputEditText inputField;

  public ButtonInputBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final MaterialButton button, @NonNull final TextInputEditText inputField,
      @NonNull final TextInputLayout inputFieldWrapper, @NonNull final MaterialTextView titleText) {
    this.button = button;
    this.inputField = inputField;
  }
}

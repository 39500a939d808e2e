/*
 * Holds typed references to the views of one inflated layout whose root is a ConstraintLayout, so
 * callers reach its button and text input without looking them up by id. The constructor receives
 * every view already resolved but keeps only the root, button and input; getRoot hands back the
 * root for attaching to a parent.
 */
package app.binding2;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import androidx.viewbinding.ViewBinding;

public final class ButtonInputBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public final MaterialButton button;

  @NonNull
  public final TextInputEditText inputField;

  public ButtonInputBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final MaterialButton button, @NonNull final TextInputEditText inputField,
      @NonNull final TextInputLayout inputFieldWrapper, @NonNull final MaterialTextView titleText) {
    this.rootView = rootView;
    this.button = button;
    this.inputField = inputField;
  }
}

/*
 * Binds a MotionLayout-rooted layout with two buttons, a text input and a nested MotionLayout
 * container. Of the eight constructor arguments only five are stored; the guideline, input wrapper
 * and caption are accepted but not kept, so this object gives no reference to them. getRoot
 * returns the outer MotionLayout.
 */
package app.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.motion.widget.MotionLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import androidx.viewbinding.ViewBinding;

public final class MotionButtonsBinding implements ViewBinding {
  private final MotionLayout rootView;

  @Override
  public MotionLayout getRoot() {
    return rootView;
  }

  @NonNull
  public final MaterialButton primaryButton;

  @NonNull
  public final MaterialButton secondaryButton;

  @NonNull
  public final TextInputEditText inputField;

  /**
   * Set from its own argument, independent of rootView; nothing here checks whether it is the root
   * itself or a child of it.
   */
  @NonNull
  public final MotionLayout motionContainer;

  public MotionButtonsBinding(@NonNull final MotionLayout rootView,
      @NonNull final View guideLineHorizontal,
      @NonNull final MaterialButton primaryButton, @NonNull final MaterialButton secondaryButton,
      @NonNull final TextInputEditText inputField, @NonNull final MotionLayout motionContainer,
      @NonNull final TextInputLayout inputFieldWrapper, @NonNull final MaterialTextView captionText) {
    this.rootView = rootView;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.inputField = inputField;
    this.motionContainer = motionContainer;
  }
}

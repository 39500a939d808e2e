/*
 * Binds a MotionLayout-rooted card layout, exposing one button and a MotionLayout reference. The
 * card view and title text are accepted by the constructor but not stored, so only the root, the
 * button and motionLayout can be reached from this object.
 */
package app.binding2;

import androidx.annotation.NonNull;
import androidx.constraintlayout.motion.widget.MotionLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import androidx.viewbinding.ViewBinding;

public final class MotionCardBinding implements ViewBinding {
  private final MotionLayout rootView;

  @Override
  public MotionLayout getRoot() {
    return rootView;
  }

  @NonNull
  public final MaterialButton button;

  @NonNull
  public final MotionLayout motionLayout;

  public MotionCardBinding(@NonNull final MotionLayout rootView,
      @NonNull final MaterialButton button, @NonNull final MaterialCardView cardView,
      @NonNull final MotionLayout motionLayout, @NonNull final MaterialTextView titleText) {
    this.rootView = rootView;
    this.button = button;
    this.motionLayout = motionLayout;
  }
}

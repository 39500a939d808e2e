package app.binding2;

import androidx.annotation.NonNull;
import androidx.constraintlayout.motion.widget.MotionLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import i4.a_2;

public final class MotionCardBinding implements a_2 {
  @NonNull
  public final MaterialButton button;

  @NonNull
  public final MotionLayout motionLayout;

  public MotionCardBinding(@NonNull final MotionLayout rootView,
      @NonNull final MaterialButton button, @NonNull final MaterialCardView cardView,
      @NonNull final MotionLayout motionLayout, @NonNull final MaterialTextView titleText) {
    this.button = button;
    this.motionLayout = motionLayout;
  }
}

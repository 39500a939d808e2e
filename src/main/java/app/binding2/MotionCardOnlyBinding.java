package app.binding2;

import androidx.annotation.NonNull;
import androidx.constraintlayout.motion.widget.MotionLayout;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import i4.a_2;

public final class MotionCardOnlyBinding implements a_2 {
  @NonNull
  public final MotionLayout motionLayout;

  public MotionCardOnlyBinding(@NonNull final MotionLayout rootView,
      @NonNull final MaterialCardView cardView, @NonNull final MotionLayout motionLayout,
      @NonNull final MaterialTextView titleText) {
    this.motionLayout = motionLayout;
  }
}

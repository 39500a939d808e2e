package app.binding2;

import androidx.annotation.NonNull;
import androidx.constraintlayout.motion.widget.MotionLayout;

import com.airbnb.lottie.LottieAnimationView;

import i4.a_2;

public final class MotionAnimationBinding implements a_2 {
  @NonNull
  public final MotionLayout motionLayout;

  @NonNull
  public final LottieAnimationView animationView;

  public MotionAnimationBinding(@NonNull final MotionLayout rootView,
      @NonNull final MotionLayout motionLayout,
      @NonNull final LottieAnimationView animationView) {
    this.motionLayout = motionLayout;
    this.animationView = animationView;
  }
}

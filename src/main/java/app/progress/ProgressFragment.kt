/*
 * Shows a progress animation inside a MotionLayout and talks to the host only through fragment
 * results on the activity's fragment manager, each keyed by its result class name. On view
 * creation it blocks back presses, starts listening for a DismissResult and moves to the show
 * state. Each finished animation cycle either replays or, once the dismiss flag is set, moves to
 * the hide state. Completing the show or hide transition publishes ShowResult or HideResult.
 */
package app.progress

import android.animation.Animator
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import androidx.activity.addCallback
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.elrovel.R
import com.elrovel.databinding.ProgressLottieBinding

internal class ProgressFragment : Fragment(R.layout.progress_lottie) {

    private val binding by viewBinding(ProgressLottieBinding::bind)
    /**
     * Set by the dismiss listener and read at every animation end; as a plain field it starts
     * false again if the fragment is recreated.
     */
    private var dismissed = false

    ///region Fragment results
    // Results are parcelled as a marker only; reading one back yields the singleton.
    sealed class FragmentResult : Parcelable {
        object DismissResult : FragmentResult() {
            /**
             * Exposes CREATOR as a static field, which the Parcelable mechanism looks up to
             * rebuild the object.
             */
            @JvmField
            val CREATOR = object : Parcelable.Creator<DismissResult> {
                override fun createFromParcel(parcel: Parcel): DismissResult {
                    // Consumes the marker int written by writeToParcel so the parcel position
                    // stays aligned; its value is ignored and the singleton is returned.
                    parcel.readInt()
                    return DismissResult
                }

                override fun newArray(size: Int): Array<DismissResult?> = arrayOfNulls(size)
            }

            override fun describeContents(): Int = 0
            override fun writeToParcel(dest: Parcel, parcelableFlags: Int) {
                dest.writeInt(1)
            }
        }
    }

    /**
     * Results this fragment sends out when MotionLayout completes the show or hide transition.
     */
    sealed class TransitionResult : Parcelable {
        object ShowResult : TransitionResult() {
            @JvmField
            val CREATOR = object : Parcelable.Creator<ShowResult> {
                override fun createFromParcel(parcel: Parcel): ShowResult {
                    parcel.readInt()
                    return ShowResult
                }

                override fun newArray(size: Int): Array<ShowResult?> = arrayOfNulls(size)
            }

            override fun describeContents(): Int = 0
            override fun writeToParcel(dest: Parcel, parcelableFlags: Int) {
                dest.writeInt(1)
            }
        }

        object HideResult : TransitionResult() {
            @JvmField
            val CREATOR = object : Parcelable.Creator<HideResult> {
                override fun createFromParcel(parcel: Parcel): HideResult {
                    parcel.readInt()
                    return HideResult
                }

                override fun newArray(size: Int): Array<HideResult?> = arrayOfNulls(size)
            }

            override fun describeContents(): Int = 0
            override fun writeToParcel(dest: Parcel, parcelableFlags: Int) {
                dest.writeInt(1)
            }
        }
    }
    ///endregion

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().apply {
            // Bound to the view lifecycle, so back presses are swallowed only while the view
            // exists.
            onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
                // Swallow back presses while the progress is shown
            }
            // Senders must call setFragmentResult on the activity's manager with this class-name
            // key and put the DismissResult under the same key.
            supportFragmentManager.setFragmentResultListener(
                FragmentResult.DismissResult::class.java.name, viewLifecycleOwner) { _, bundle ->
                bundle.getParcelable<FragmentResult.DismissResult>(FragmentResult.DismissResult::class.java.name)!!
                // Removing itself makes the first dismiss the only one this listener handles.
                requireActivity().supportFragmentManager.clearFragmentResultListener(
                    FragmentResult.DismissResult::class.java.name)
                // Does not stop the running cycle; the hide transition waits until the current
                // animation ends.
                dismissed = true
            }
        }
        binding.progress.addAnimatorListener(object : Animator.AnimatorListener {

            override fun onAnimationStart(animation: Animator) = Unit
            override fun onAnimationCancel(animation: Animator?) = Unit
            override fun onAnimationRepeat(animation: Animator?) = Unit
            // Example: a dismiss arrives mid-cycle, the cycle ends with dismissed true, so the
            // layout goes to hide; without a dismiss every end replays, looping one cycle at a
            // time.
            override fun onAnimationEnd(animation: Animator) {
                if (dismissed) {
                    binding.motionLayout.transitionToState(R.id.hide)
                } else {
                    binding.progress.playAnimation()
                }
            }
        })
        binding.motionLayout.setTransitionListener(object : MotionLayout.TransitionListener {
            override fun onTransitionChange(
                motionLayout: MotionLayout?,
                startId: Int,
                endId: Int,
                progress: Float
            ) {
            }

            override fun onTransitionCompleted(motionLayout: MotionLayout?, currentStateId: Int) {
                when (currentStateId) {
                    R.id.hide -> {
                        // The request key and the bundle key are both the result class name,
                        // matching how DismissResult is received.
                        requireActivity().supportFragmentManager.setFragmentResult(
                            TransitionResult.HideResult::class.java.name,
                            bundleOf(TransitionResult.HideResult::class.java.name to TransitionResult.HideResult),
                        )
                    }
                    R.id.show -> {
                        requireActivity().supportFragmentManager.setFragmentResult(
                            TransitionResult.ShowResult::class.java.name,
                            bundleOf(TransitionResult.ShowResult::class.java.name to TransitionResult.ShowResult),
                        )
                    }
                }
            }

            override fun onTransitionStarted(
                motionLayout: MotionLayout?,
                startId: Int,
                endId: Int
            ) {
            }

            override fun onTransitionTrigger(
                motionLayout: MotionLayout?,
                triggerId: Int,
                positive: Boolean,
                progress: Float
            ) {
            }
        })
        // Reaching the show state makes the transition listener above publish ShowResult.
        binding.motionLayout.transitionToState(R.id.show)
    }
}

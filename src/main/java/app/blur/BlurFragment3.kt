/*
 * Shows a MotionLayout that animates to a show state when the view is created, and to a hide state
 * on request or on Back. Each finished state is reported through the activity's fragment manager.
 * Requests and results use their nested class name both as the result key and as the bundle key,
 * with parcelable singleton objects as payloads. Every listener registered here is tied to the
 * view lifecycle.
 */
package app.blur

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.activity.addCallback
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.fragment.app.Fragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.elrovel.R
import kotlinx.parcelize.Parcelize

class BlurFragment3 : Fragment(R.layout.blur) {

    /**
     * Bound from the fragment's view by ViewBindingFactory, so it can only be read once
     * onCreateView has returned a view.
     */
    private val binding by viewBinding(ViewBindingFactory())

    /**
     * Registers the Request.Hide listener again, now through HideResultListener, and then plays
     * the hide transition.
     */
    private fun onEventHide(event: Request.Hide?) {
        requireActivity().supportFragmentManager.setFragmentResultListener(
            Request.Hide::class.java.name,
            viewLifecycleOwner,
            HideResultListener(::onEventHide)
        )
        binding.motionLayout.transitionToState(R.id.hide)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back is intercepted while the view exists: it plays the hide transition instead of
        // popping, and the completed transition then publishes Result.Hide.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            binding.motionLayout.transitionToState(R.id.hide)
        }
        // Another fragment asks for a hide by setting a result under Request.Hide's class name on
        // the activity's fragment manager; the bundle may lack the payload.
        requireActivity().supportFragmentManager.setFragmentResultListener(
            Request.Hide::class.java.name,
            viewLifecycleOwner,
            ResultListenerAdapter(::onEventHide)
        )
        binding.motionLayout.setTransitionListener(object : MotionLayout.TransitionListener {
            override fun onTransitionChange(
                motionLayout: MotionLayout?,
                startId: Int,
                endId: Int,
                progress: Float
            ) = Unit

            override fun onTransitionStarted(
                motionLayout: MotionLayout?,
                startId: Int,
                endId: Int
            ) = Unit

            override fun onTransitionTrigger(
                motionLayout: MotionLayout?,
                triggerId: Int,
                positive: Boolean,
                progress: Float
            ) = Unit

            override fun onTransitionCompleted(
                motionLayout: MotionLayout?,
                currentId: Int
            ) {
                // Only the hide and show end states publish a result, so completing any other
                // state sends nothing. A listener registered under a Result subclass's class name
                // gets the bundle, with the same name as its key.
                if (currentId == R.id.hide) {
                    requireActivity().supportFragmentManager.setFragmentResult(
                        Result.Hide::class.java.name,
                        Bundle().apply {
                            putParcelable(
                                Result.Hide::class.java.name,
                                Result.Hide
                            )
                        }
                    )
                } else if (currentId == R.id.show) {
                    requireActivity().supportFragmentManager.setFragmentResult(
                        Result.Show::class.java.name,
                        Bundle().apply {
                            putParcelable(
                                Result.Show::class.java.name,
                                Result.Show
                            )
                        }
                    )
                }
            }
        })
        // Started after the transition listener is attached, so completing the show state reaches
        // onTransitionCompleted and publishes Result.Show.
        binding.motionLayout.transitionToState(R.id.show)
    }


    /**
     * Parcelable so the object can be stored in a Bundle; Hide is the only request.
     */
    sealed class Request: Parcelable {
        @Parcelize
        object Hide : Request()
    }


    /**
     * Payloads published when the show or hide transition completes.
     */
    sealed class Result: Parcelable {
        @Parcelize
        object Show : Result()

        @Parcelize
        object Hide : Result()
    }
}

/*
 * Shows the template-created screen inside a MotionLayout. When the view is created it moves to
 * the show state, and both back and the close button move it to the hide state. When the hide
 * transition completes, it sets a fragment result on the activity's fragment manager. The result
 * is keyed by the class name of CreateEvents.Action.Confirm and carries that object under the same
 * key, so nothing is reported until the animation has ended.
 */
package report

import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.fragment.app.Fragment
import app.util.onClick
import by.kirich1409.viewbindingdelegate.viewBinding
import com.elrovel.R
import com.elrovel.databinding.TransferTemplateCreatingSuccessBinding
import hj.CreateEvents

/**
 * Tells that the template was created. Closing it plays the hide animation, then reports
 * CreateEvents.Action.Confirm, as TransferTemplateCreatingFailedFragment does for a failure.
 */
class ReportFragment : Fragment(R.layout.transfer__template__creating_success) {

    private val binding by viewBinding { fragment: Fragment ->
        TransferTemplateCreatingSuccessBinding.bind(fragment.requireView())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The callback is tied to the view lifecycle, so it goes away with the view; it replaces
        // the default back so the screen leaves through the animation.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            binding.motionLayout.transitionToState(R.id.hide)
        }

        binding.buttonClose.onClick {
            binding.motionLayout.transitionToState(R.id.hide)
        }

        binding.motionLayout.setTransitionListener(object : MotionLayout.TransitionListener {
            override fun onTransitionStarted(layout: MotionLayout?, startId: Int, endId: Int) {}
            override fun onTransitionChange(layout: MotionLayout?, startId: Int, endId: Int, p: Float) {}
            override fun onTransitionCompleted(layout: MotionLayout?, current: Int) {
                // Only reaching hide reports; completing the first transition, to show, sends
                // nothing.
                if (current == R.id.hide) {
                    val name = CreateEvents.Action.Confirm::class.java.name
                    // The result goes through the activity's fragment manager, so a listener for
                    // this key must be registered there to hear it.
                    requireActivity().supportFragmentManager.setFragmentResult(
                        name,
                        Bundle().apply { putParcelable(name, CreateEvents.Action.Confirm) }
                    )
                }
            }
            override fun onTransitionTrigger(layout: MotionLayout?, triggerId: Int, positive: Boolean, p: Float) {}
        })

        binding.motionLayout.transitionToState(R.id.show)
    }
}

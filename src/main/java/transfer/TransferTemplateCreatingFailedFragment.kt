/*
 * Shows a failure screen that animates in when created. When the user closes it, it animates out
 * and then reports a close action to the activity. The back button and the close button only start
 * the transition to the hide state. The transition listener sends the fragment result once hide is
 * reached, so the result always follows the finished animation. The result goes to the activity's
 * fragment manager under the CloseAction class name, with the object stored in the bundle under
 * that same key.
 */
package transfer

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.activity.addCallback
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.fragment.app.Fragment
import com.elrovel.R
import com.elrovel.databinding.TransferTemplateCreatingFailedBinding
import kotlinx.parcelize.Parcelize
import app.util.onClick
import by.kirich1409.viewbindingdelegate.viewBinding

class TransferTemplateCreatingFailedFragment : Fragment(R.layout.transfer__template__creating_failed) {

    /**
     * Parcelable so the object can travel inside the result bundle.
     */
    sealed class Action {
        @Parcelize
        object CloseAction : Action(), Parcelable
    }

    private val binding by viewBinding { fragment: Fragment ->
        TransferTemplateCreatingFailedBinding.bind(fragment.requireView())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bound to the view lifecycle; while the view exists, back is consumed here and only
        // starts the hide animation.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner
        ) {
            binding.motionLayout.transitionToState(R.id.hide)
        }

        binding.buttonClose.onClick {
            binding.motionLayout.transitionToState(R.id.hide)
        }

        binding.motionLayout.setTransitionListener(object : MotionLayout.TransitionListener {
            override fun onTransitionStarted(layout: MotionLayout?, startId: Int, endId: Int) {}
            override fun onTransitionChange(layout: MotionLayout?, startId: Int, endId: Int, p: Float) {}
            override fun onTransitionCompleted(layout: MotionLayout?, current: Int) {
                // Completion of the show transition lands here too and is ignored.
                if (current == R.id.hide) {
                    val r = requireActivity().supportFragmentManager
                    // Report the close action to the activity as a fragment result keyed by the action's class name
                    val name = Action.CloseAction::class.java.name
                    val bundle = Bundle()
                    bundle.putParcelable(Action.CloseAction::class.java.name, Action.CloseAction)
                    r.setFragmentResult(name, bundle)
                }
            }
            override fun onTransitionTrigger(layout: MotionLayout?, triggerId: Int, positive: Boolean, p: Float) {}
        })

        binding.motionLayout.transitionToState(R.id.show)
    }
}

/*
 * Drives the same blur layout as BlurFragment, but listens for Event.Hide and reports finished
 * transitions with the two Command2 objects. Once the view exists, a back press or an Event.Hide
 * result moves the MotionLayout to hide. Reaching hide posts Command2.PrecheckParcel and reaching
 * show posts Command2.PrecheckResult, each under its own class name as both the request key and
 * the bundle key. All listeners are set before the final transitionToState(show), so the first
 * show also posts its result.
 */
package app.blur

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.activity.addCallback
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentResultListener
import by.kirich1409.viewbindingdelegate.viewBinding
import com.elrovel.R
import com.elrovel.databinding.BlurBinding
import kotlinx.parcelize.Parcelize

class BlurFragment2 : Fragment(R.layout.blur) {
    /**
     * Incoming request. Its key is this nested object's class name, which differs from the key for
     * BlurFragment.Command.Hide.
     */
    sealed class Event : Parcelable {
        @Parcelize
        object Hide : Event()
    }


    sealed class Command2 : Parcelable {
        @Parcelize
        object PrecheckParcel : Command2()

        @Parcelize
        object PrecheckResult : Command2()
    }

    private val binding by viewBinding(BlurBinding::bind)

    /**
     * Reads Event.Hide from the bundle under its class name and passes it to the callback. If the
     * entry is missing, the non-null assertion throws.
     */
    class EventRelay(private val callback: (Event.Hide) -> Unit) : FragmentResultListener {
        override fun onFragmentResult(requestKey: String, bundle: Bundle) {
            Unit
                .let { bundle.getParcelable<Event.Hide>(Event.Hide::class.java.name)!! }
                .let(callback)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Stays enabled for the view's lifetime, so back presses animate to hide instead of
        // reaching other handlers.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            binding
                .motionLayout2
                .transitionToState(R.id.hide)

        }

        requireActivity().supportFragmentManager
            .setFragmentResultListener(
                Event.Hide::class.java.name,
                viewLifecycleOwner,
                EventRelay(::onEventHide)
            )



        binding
            .motionLayout2
            .setTransitionListener(
                object : MotionLayout.TransitionListener {
                    override fun onTransitionStarted(motionLayout: MotionLayout, startId: Int, endId: Int) = Unit

                    override fun onTransitionChange(motionLayout: MotionLayout, startId: Int, endId: Int, progress: Float) = Unit

                    // Unlike BlurFragment, hide maps to PrecheckParcel and show maps to
                    // PrecheckResult. Other state ids post nothing.
                    override fun onTransitionCompleted(motionLayout: MotionLayout, currentId: Int) {
                        when (currentId) {
                            R.id.hide -> requireActivity().supportFragmentManager.setFragmentResult(
                                /* requestKey = */BlurFragment2.Command2.PrecheckParcel::class.java.name,
                                /* result = */Bundle().apply {
                                    BlurFragment2.Command2.PrecheckParcel.let { parcelable ->
                                        putParcelable(BlurFragment2.Command2.PrecheckParcel::class.java.name, parcelable)
                                    }
                                }
                            )

                            R.id.show -> requireActivity().supportFragmentManager.setFragmentResult(
                                /* requestKey = */BlurFragment2.Command2.PrecheckResult::class.java.name,
                                /* result = */Bundle().apply {
                                    BlurFragment2.Command2.PrecheckResult.let { parcelable ->
                                        putParcelable(BlurFragment2.Command2.PrecheckResult::class.java.name, parcelable)
                                    }
                                }
                            )
                        }
                    }

                    override fun onTransitionTrigger(motionLayout: MotionLayout?, triggerId: Int, positive: Boolean, progress: Float) = Unit
                }
            )

        binding
            .motionLayout2
            .transitionToState(R.id.show)
    }

    /**
     * Replaces the Event.Hide listener with a new relay to this method on the view lifecycle, then
     * animates to hide. Finishing that transition posts PrecheckParcel.
     */
    private fun onEventHide(event: Event.Hide) {
        requireActivity()
            .supportFragmentManager
            .setFragmentResultListener(
                /* requestKey = */Event.Hide::class.java.name,
                /* lifecycleOwner = */viewLifecycleOwner,
                /* listener = */EventRelay(::onEventHide)
            )

        binding
            .motionLayout2
            .transitionToState(R.id.hide)
    }
}

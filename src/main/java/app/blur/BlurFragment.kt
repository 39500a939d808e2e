/*
 * Shows a blur overlay by moving a MotionLayout between its show and hide states, and reports each
 * finished transition through the activity's fragment manager. When the view is created, it adds a
 * back-press callback, a result listener for Command.Hide and a transition listener, then starts
 * moving to show. A back press or a Command.Hide result moves the layout to hide. Reaching hide or
 * show posts Result.Hide or Result.Show, using the object's class name as both the request key and
 * the bundle key.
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

open class BlurFragment : Fragment(R.layout.blur) {
    /**
     * Commands that other code sends in. Each object travels parceled in a bundle under its own
     * class name.
     */
    sealed class Command : Parcelable {
        @Parcelize
        object Hide : Command()
    }

    /**
     * Results this fragment posts when a transition completes. Each key is the object's Java class
     * name, such as app.blur.BlurFragment$Result$Hide.
     */
    sealed class Result : Parcelable {
        @Parcelize
        object Hide : Result()

        @Parcelize
        object Show : Result()
    }

    private val binding by viewBinding(BlurBinding::bind)

    /**
     * Forwards a Hide request to a callback. The bundle must hold an Command.Hide under that class's
     * name, or the non-null assertion throws.
     */
    class EventRelay(private val callback: (Command.Hide) -> Unit) : FragmentResultListener {
        // Unit.let only starts the chain: the parceled object is read from the bundle and then
        // handed to the callback.
        override fun onFragmentResult(requestKey: String, bundle: Bundle) {
            Unit
                .let { bundle.getParcelable<Command.Hide>(Command.Hide::class.java.name)!! }
                .let(callback)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The callback is tied to the view lifecycle and stays enabled, so while the view exists a
        // back press animates to hide instead of reaching other handlers. Result.Hide is posted
        // later by the transition listener, not here.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            binding
                .motionLayout2
                .transitionToState(R.id.hide)

        }

        // The key is this class's own nested Command.Hide name, so BlurFragment2's Hide key is a
        // different string. Tying the listener to the view lifecycle removes it when the view is
        // destroyed.
        requireActivity().supportFragmentManager
            .setFragmentResultListener(
                Command.Hide::class.java.name,
                viewLifecycleOwner,
                EventRelay(::onEventHide)
            )



        binding
            .motionLayout2
            .setTransitionListener(
                object : MotionLayout.TransitionListener {
                    override fun onTransitionStarted(motionLayout: MotionLayout, startId: Int, endId: Int) = Unit

                    override fun onTransitionChange(motionLayout: MotionLayout, startId: Int, endId: Int, progress: Float) = Unit

                    // Only the hide and show states post results; any other completed state id
                    // falls through the when and does nothing. Posting goes through the activity's
                    // fragment manager, so a listener registered there for that key receives it.
                    override fun onTransitionCompleted(motionLayout: MotionLayout, currentId: Int) {
                        when (currentId) {
                            R.id.hide -> requireActivity().supportFragmentManager.setFragmentResult(
                                /* requestKey = */Result.Hide::class.java.name,
                                /* result = */Bundle().apply {
                                    Result.Hide.let { parcelable ->
                                        putParcelable(Result.Hide::class.java.name, parcelable)
                                    }
                                }
                            )

                            R.id.show -> requireActivity().supportFragmentManager.setFragmentResult(
                                /* requestKey = */Result.Show::class.java.name,
                                /* result = */Bundle().apply {
                                    Result.Show.let { parcelable ->
                                        putParcelable(Result.Show::class.java.name, parcelable)
                                    }
                                }
                            )
                        }
                    }

                    override fun onTransitionTrigger(motionLayout: MotionLayout?, triggerId: Int, positive: Boolean, progress: Float) = Unit
                }
            )

        // This runs after the transition listener is attached, so reaching show also sends
        // Result.Show.
        binding
            .motionLayout2
            .transitionToState(R.id.show)
    }

    /**
     * Runs when a Command.Hide arrives. It first sets a new EventRelay for the same key and
     * lifecycle owner, which replaces the listener that just fired. It then animates to hide, and
     * finishing that transition posts Result.Hide.
     */
    private fun onEventHide(event: Command.Hide) {
        requireActivity()
            .supportFragmentManager
            .setFragmentResultListener(
                /* requestKey = */Command.Hide::class.java.name,
                /* lifecycleOwner = */viewLifecycleOwner,
                /* listener = */EventRelay(::onEventHide)
            )

        binding
            .motionLayout2
            .transitionToState(R.id.hide)
    }
}

/*
 * Builds the PIN screen's view binding by hand. It takes the fragment's current view, treats it as
 * the MotionLayout root and looks up by id every child the binding exposes. HomeFragment passes an
 * instance to its viewBinding delegate, which calls invoke with the fragment. Each lookup either
 * returns the view or fails at once with a NullPointerException naming the missing id. A layout
 * that lacks any of these ids therefore breaks as soon as the binding is built, not later when
 * that particular view is first used.
 */
package app.ui.click

import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.fragment.app.Fragment
import com.elrovel.databinding.PinAuthenticationBinding
import com.elrovel.R
import androidx.viewbinding.ViewBindings as ChildViews

/**
 * Implements the function type (Fragment) -> PinAuthenticationBinding directly, so an instance can
 * be passed wherever such a lambda is expected. It holds no state and returns a new binding on
 * every call, so one instance can build bindings for any number of views.
 */
class PinBindingFactory : (Fragment) -> PinAuthenticationBinding {
    /**
     * The arguments are ordered by id name, so dot10 comes right after dot1, and the root view
     * appears twice: first, and again between keyboard and toolbar. The arguments are positional,
     * so a view added to the layout must go into the slot of its constructor parameter, or views
     * will be bound to the wrong fields.
     */
    override fun invoke(fragment: Fragment): PinAuthenticationBinding {
        // requireView throws IllegalStateException when the fragment has no view, so invoke can
        // only run between onCreateView and onDestroyView. HomeFragment first reads the binding in
        // onViewCreated, when the view exists.
        val view = fragment.requireView()
        // The root is cast to MotionLayout and throws ClassCastException if it is anything else.
        // Each child is found with ViewBindings.findChildViewById, which returns null when no view
        // below the root has the id. The elvis branch then builds the error message with
        // getResourceName, so the resource name is only looked up when a lookup fails. For a
        // missing button0, the message is "Missing required view with ID: " followed by button0's
        // full resource name.
        return PinAuthenticationBinding(
            view as MotionLayout,
            ChildViews.findChildViewById(view, R.id.appBarLayout) ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(
                        R.id.appBarLayout
                    )
                )
            ),
            ChildViews.findChildViewById(view, R.id.button0) ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(
                        R.id.button0
                    )
                )
            ),
            ChildViews.findChildViewById(view, R.id.button1) ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(
                        R.id.button1
                    )
                )
            ),
            ChildViews.findChildViewById(view, R.id.button2) ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(
                        R.id.button2
                    )
                )
            ),
            ChildViews.findChildViewById(view, R.id.button3) ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(
                        R.id.button3
                    )
                )
            ),
            ChildViews.findChildViewById(view, R.id.button4) ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(
                        R.id.button4
                    )
                )
            ),
            ChildViews.findChildViewById(view, R.id.button5) ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(
                        R.id.button5
                    )
                )
            ),
            ChildViews.findChildViewById(view, R.id.button6) ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(
                        R.id.button6
                    )
                )
            ),
            ChildViews.findChildViewById(view, R.id.button7) ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(
                        R.id.button7
                    )
                )
            ),
            ChildViews.findChildViewById(view, R.id.button8) ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(
                        R.id.button8
                    )
                )
            ),
            ChildViews.findChildViewById(view, R.id.button9) ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(
                        R.id.button9
                    )
                )
            ),
            ChildViews.findChildViewById(view, R.id.buttonBackspace) ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(
                        R.id.buttonBackspace
                    )
                )
            ),
            ChildViews.findChildViewById(view, R.id.buttonBiometric) ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(
                        R.id.buttonBiometric
                    )
                )
            ),
            ChildViews.findChildViewById(view, R.id.dot1) ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(
                        R.id.dot1
                    )
                )
            ),
            ChildViews.findChildViewById(view, R.id.dot10) ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(
                        R.id.dot10
                    )
                )
            ),
            ChildViews.findChildViewById(view, R.id.dot2) ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(
                        R.id.dot2
                    )
                )
            ),
            ChildViews.findChildViewById(view, R.id.dot3) ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(
                        R.id.dot3
                    )
                )
            ),
            ChildViews.findChildViewById(view, R.id.dot4) ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(
                        R.id.dot4
                    )
                )
            ),
            ChildViews.findChildViewById(view, R.id.dot5) ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(
                        R.id.dot5
                    )
                )
            ),
            ChildViews.findChildViewById(view, R.id.dot6) ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(
                        R.id.dot6
                    )
                )
            ),
            ChildViews.findChildViewById(view, R.id.dot7) ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(
                        R.id.dot7
                    )
                )
            ),
            ChildViews.findChildViewById(view, R.id.dot8) ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(
                        R.id.dot8
                    )
                )
            ),
            ChildViews.findChildViewById(view, R.id.dot9) ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(
                        R.id.dot9
                    )
                )
            ),
            ChildViews.findChildViewById(view, R.id.dots) ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(
                        R.id.dots
                    )
                )
            ),
            ChildViews.findChildViewById(view, R.id.hint) ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(
                        R.id.hint
                    )
                )
            ),
            ChildViews.findChildViewById(view, R.id.keyboard) ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(
                        R.id.keyboard
                    )
                )
            ),
            view,
            ChildViews.findChildViewById(view, R.id.toolbar) ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(
                        R.id.toolbar
                    )
                )
            ),
        )
    }
}

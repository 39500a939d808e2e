/*
 * Shows a transfer-failure screen. It reads a TransferFailureFragmentArgument from the fragment
 * arguments, titles the toolbar from its category, joins the error messages into one text view,
 * and animates the MotionLayout to its show state. Back press animates to the hide state. When
 * that transition completes, a Dismissed result is posted on the activity's fragment manager,
 * using the Dismissed class name as both the request key and the bundle key. The binding is built
 * by hand in BindingFactory, which looks up each required child view in a fixed order.
 */
package app.transfer3

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import androidx.activity.addCallback
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import app.binding2.TransferFailureBinding
import by.kirich1409.viewbindingdelegate.viewBinding
import app.closable.ClosableFragment
import elrovel.ui.transaction.getTransactionTypeLabel
import elrovel.player.ui.DialogClickListener
import com.elrovel.R
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView

class TransferFailureFragment : ClosableFragment(R.layout.transfer__failure) {
    private val binding: TransferFailureBinding by viewBinding(BindingFactory())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The argument is stored under the argument class's full name; missing arguments or a
        // missing entry throw IllegalStateException.
        val args = arguments?.run {
            getParcelable<TransferFailureFragmentArgument>(TransferFailureFragmentArgument::class.java.name)
        } ?: throw IllegalStateException()
        binding.toolbar.apply {
            title = getString(getTransactionTypeLabel(args.category))
            setNavigationOnClickListener(DialogClickListener(this@TransferFailureFragment))
        }
        binding.errorList.apply {
            // Blank entries add no newline, e.g. ["a", "", "b"] gives "a" then nothing then "\nb",
            // so "a\nb"; a leading empty entry likewise adds no leading newline.
            text = StringBuilder().apply {
                args.errorList.forEach {
                    if (isNotEmpty() && it.isNotEmpty()) {
                        append('\n')
                    }
                    append(it)
                }
            }.toString()
            // Hidden when the list is empty or every entry is empty.
            visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        binding.card.apply {
            // Copies the visibility just set on errorList, so this block must run after the one
            // above.
            visibility = if (binding.errorList.visibility == View.VISIBLE) View.VISIBLE else View.GONE
        }
        binding.motionLayout.apply {
            // Only the completion callback acts; the other three are empty.
            setTransitionListener(object : MotionLayout.TransitionListener {
                override fun onTransitionStarted(layout: MotionLayout, startId: Int, endId: Int) {

                }

                override fun onTransitionChange(
                    layout: MotionLayout,
                    startId: Int,
                    endId: Int,
                    progress: Float
                ) {

                }

                override fun onTransitionTrigger(
                    layout: MotionLayout,
                    triggerId: Int,
                    positive: Boolean,
                    progress: Float
                ) {

                }

                override fun onTransitionCompleted(layout: MotionLayout, currentId: Int) {
                    // Completing the show transition posts nothing; only reaching the hide state
                    // reports dismissal.
                    if (currentId == R.id.hide) {
                        // Posted on the activity's manager, so a listener registered there for the
                        // Dismissed class name receives it; the same name is the bundle key.
                        requireActivity().supportFragmentManager.setFragmentResult(
                            TransferFailureEvent.Dismissed::class.java.name,
                            Bundle().apply {
                                putParcelable(TransferFailureEvent.Dismissed::class.java.name,
                                    TransferFailureEvent.Dismissed
                                )
                            })
                    }
                }
            })
            // The show animation starts as soon as the view is created.
            transitionToState(R.id.show)
        }

        // Back press plays the hide transition; the result is sent once it completes
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            // The callback is tied to the view lifecycle owner, so it stops intercepting back once
            // the view is destroyed; repeated presses just request the hide state again.
            binding.motionLayout.apply {
                transitionToState(R.id.hide)
            }
        }
    }

    sealed class TransferFailureEvent {
        /**
         * A singleton parcelable result: the parcel carries only one marker int, and reading it
         * back returns the same object, so identity comparisons still hold after unparceling.
         */
        object Dismissed : TransferFailureEvent(), Parcelable {
            override fun describeContents(): Int {
                return 0
            }

            /**
             * This int is the only payload and must match the single readInt in createFromParcel,
             * or reads would fall out of step.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(1)
            }

            @JvmField
            val CREATOR: Parcelable.Creator<Dismissed> =
                object : Parcelable.Creator<Dismissed> {
                    override fun createFromParcel(parcel: Parcel): Dismissed {
                        // The marker is read and discarded to keep the parcel position aligned
                        // with what writeToParcel wrote.
                        parcel.readInt()
                        return Dismissed
                    }

                    override fun newArray(size: Int): Array<Dismissed?> {
                        return arrayOfNulls(size)
                    }
                }
        }
    }

    private class BindingFactory : (Fragment) -> TransferFailureBinding {
        override fun invoke(fragment: Fragment): TransferFailureBinding {
            val view = fragment.requireView()
            // missingId is advanced before each lookup, so on failure it names the first view not
            // found.
            var missingId = R.id.appBarLayout
            val appBarLayout = ViewBindings.findChildViewById<AppBarLayout>(view, R.id.appBarLayout)
            if (appBarLayout != null) {
                missingId = R.id.errorList
                val errorList = ViewBindings.findChildViewById<MaterialTextView>(view, R.id.errorList)
                if (errorList != null) {
                    missingId = R.id.errorListCard
                    val errorListCard = ViewBindings.findChildViewById<MaterialCardView>(view, R.id.errorListCard)
                    if (errorListCard != null) {
                        missingId = R.id.hint
                        val hint = ViewBindings.findChildViewById<MaterialTextView>(view, R.id.hint)
                        if (hint != null) {
                            missingId = R.id.indicator
                            val indicator = ViewBindings.findChildViewById<MaterialCardView>(view, R.id.indicator)
                            if (indicator != null) {
                                // The root must itself be a MotionLayout, or this cast throws
                                // ClassCastException; it happens only after the earlier views were
                                // found.
                                val motionLayout = view as MotionLayout
                                missingId = R.id.toolbar
                                val toolbar = ViewBindings.findChildViewById<MaterialToolbar>(view, R.id.toolbar)
                                if (toolbar != null) {
                                    // The root MotionLayout is passed twice, once as the binding
                                    // root and once as the motionLayout field.
                                    return TransferFailureBinding(
                                        motionLayout,
                                        appBarLayout,
                                        errorList,
                                        errorListCard,
                                        hint,
                                        indicator,
                                        motionLayout,
                                        toolbar
                                    )
                                }
                            }
                        }
                    }
                }
            }
            // Reached when any lookup returned null; the message names that view's resource.
            throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(missingId)
            )
        }
    }
}

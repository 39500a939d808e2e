/*
 * Runs the screen where the user names a transfer template. It reads an account history id from
 * its arguments, binds a view object and a TransferTemplateCreatingFeature to each other in both
 * directions, and forwards every edit of the name as an event. Tapping save disables the inputs
 * and navigates away through the ServiceLocator router. From then on, fragment results posted by
 * other screens move the saveState field along, and that field decides how each later result is
 * routed. The phase field chooses which fragment result is posted once the MotionLayout reaches
 * its hide state, and every listener is tied to the view lifecycle.
 */
package fj

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.activity.addCallback
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import fj.FragmentBinding as ViewBindingDelegate
import app.blur.BlurFragment2
import com.elrovel.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.textview.MaterialTextView
import by.kirich1409.viewbindingdelegate.viewBinding
import screens.Screen
import transfer.TransferTemplateCreatingFailedFragment
import hj.CreateEvents
import app.mvi.Binder as DateFormatter
import app.services.ServiceLocator
import app.progress.ProgressFragment
import kotlinx.parcelize.Parcelize
import app.util.onClick as setOnSingleClickListener
import app.binding2.TransferTemplateCreatingBinding
import app.store.CopyableState
import app.store.Event as ViewEvent
import app.mvi.MviView as Navigator

/**
 * The arguments Bundle must hold a TemplateArgs under that class's full name, or onViewCreated
 * throws IllegalStateException.
 */
class TransferTemplateFragment : Fragment(R.layout.transfer__template__creating) {

    /**
     * A hand-written Parcelable that carries only the account history id, so writeToParcel and
     * createFromParcel must read and write the same single string.
     */
    class TemplateArgs(val accountHistoryID: String) : Parcelable {

        override fun writeToParcel(result: Parcel, flags: Int) {
            result.writeString(accountHistoryID)
        }

        /**
         * Returns 0 because the parcel holds no file descriptors.
         */
        override fun describeContents(): Int = 0

        companion object {

            @JvmField
            val CREATOR = TemplateArgsCreator()
        }
    }

    class TemplateArgsCreator : Parcelable.Creator<TemplateArgs> {

        /**
         * readString is nullable, and the !! turns a missing id into a NullPointerException; the
         * writer always writes the non-null accountHistoryID.
         */
        override fun createFromParcel(parcel: Parcel): TemplateArgs =
            TemplateArgs(parcel.readString()!!)

        override fun newArray(size: Int): Array<TemplateArgs?> = arrayOfNulls(size)
    }

    sealed class Phase {

        @Parcelize
        object PhaseFirst : Phase(), Parcelable

        @Parcelize
        object PhaseSecond : Phase(), Parcelable
    }

    // Progress of saving the template, used to route the results of the dialogs
    sealed class SaveState {

        /**
         * Set when save is tapped. The show result clears it back to null before sending Submit,
         * and a precheck result is accepted only in this state.
         */
        object Submitting : SaveState()

        /**
         * Set by a Confirm result or a Cancel event. After it, the precheck and hide results exit
         * and continue to the second phase or ReportScreen.
         */
        object Submitted : SaveState()

        /**
         * Set by a CloseAction result or a Dismiss event. After it, the precheck result re-enables
         * the inputs and the hide result continues to StatementScreen.
         */
        object Idle : SaveState()
    }


    /**
     * Builds the binding by hand from the fragment's root view. Each required child is looked up
     * in turn, and the first missing one stops the chain.
     */
    private val bindingDelegate: ViewBindingDelegate<TransferTemplateCreatingBinding> =
        viewBinding { fragment: Fragment ->
            val root = fragment.requireView()
            // Id of the view being looked up, reported when it is missing
            var missingId = R.id.background
            // missingId is updated before every lookup, so at any failure it holds the id that was
            // just searched for.
            val background = ViewBindings.findChildViewById<View>(root, R.id.background)
            if (background != null) {
                missingId = R.id.buttonBack
                val buttonBack = ViewBindings.findChildViewById<MaterialButton>(root, R.id.buttonBack)
                if (buttonBack != null) {
                    missingId = R.id.buttonSave
                    val buttonSave = ViewBindings.findChildViewById<MaterialButton>(root, R.id.buttonSave)
                    if (buttonSave != null) {
                        missingId = R.id.editText
                        val editText = ViewBindings.findChildViewById<TextInputEditText>(root, R.id.editText)
                        if (editText != null) {
                            // The root itself is the MotionLayout. A root of any other type fails
                            // this cast with ClassCastException rather than the missing-view
                            // error.
                            val motionLayout = root as MotionLayout
                            missingId = R.id.templateName
                            val templateName =
                                ViewBindings.findChildViewById<TextInputLayout>(root, R.id.templateName)
                            if (templateName != null) {
                                missingId = R.id.title
                                val title = ViewBindings.findChildViewById<MaterialTextView>(root, R.id.title)
                                if (title != null) {
                                    // The same MotionLayout instance fills two constructor slots,
                                    // the root and the container that transitions are run on.
                                    return@viewBinding TransferTemplateCreatingBinding(
                                        motionLayout,
                                        background,
                                        buttonBack,
                                        buttonSave,
                                        editText,
                                        motionLayout,
                                        templateName,
                                        title,
                                    )
                                }
                            }
                        }
                    }
                }
            }
            // For example, if background and buttonBack are found but buttonSave is not, missingId
            // is R.id.buttonSave and its resource name goes into the message.
            throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(missingId)
            )
        }

    private val binding: TransferTemplateCreatingBinding by bindingDelegate

    /**
     * Keeps the binder started in onViewCreated so onDestroyView can release it.
     */
    private var controller: DateFormatter? = null

    /**
     * Stays null until back is pressed or a precheck result arrives in Submitted; a hide
     * transition completing while it is null throws.
     */
    private var phase: Phase? = null

    /**
     * Starts as null, and the show result sets it back to null. Most result listeners throw when
     * it does not match the states they handle.
     */
    private var saveState: SaveState? = null

    private var viewListener: Navigator<CopyableState, ViewEvent>? = null

    private var presenter: TransferTemplateCreatingFeature? = null

    /**
     * Releases the binder before resetting the presenter, then drops all three references, so a
     * recreated view builds fresh ones.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        controller?.release()
        controller = null
        presenter?.reset()
        presenter = null
        viewListener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The argument key is the full class name of TemplateArgs, the same convention every
        // result key in this class uses.
        val args: TemplateArgs = arguments?.getParcelable(TemplateArgs::class.java.name)
            ?: throw IllegalStateException()
        binding.motionContainer.setTransitionListener(object : MotionLayout.TransitionListener {
            override fun onTransitionChange(p0: MotionLayout?, p1: Int, p2: Int, p3: Float) {
            }

            override fun onTransitionStarted(p0: MotionLayout?, p1: Int, p2: Int) {
            }

            override fun onTransitionTrigger(p0: MotionLayout?, p1: Int, p2: Boolean, p3: Float) {
            }

            // Only completion of the hide state is acted on; reaching the creating state or any
            // other state does nothing.
            override fun onTransitionCompleted(layout: MotionLayout, state: Int) {
                when (state) {
                    // Back presses set PhaseFirst and a Submitted precheck result sets
                    // PhaseSecond, each just before transitioning to hide.
                    R.id.hide -> when (phase) {
                        Phase.PhaseFirst -> {
                            val p = Phase.PhaseFirst
                            // Posts the phase object to the activity's fragment manager, keyed by
                            // its class name, so a listener outside this fragment can react to the
                            // closed screen.
                            requireActivity()
                                .supportFragmentManager
                                .setFragmentResult(
                                    Phase.PhaseFirst::class.java.name,
                                    Bundle().apply {
                                        putParcelable(Phase.PhaseFirst::class.java.name, p)
                                    })

                        }
                        Phase.PhaseSecond -> {
                            val p2 = Phase.PhaseSecond
                            requireActivity()
                                .supportFragmentManager
                                .setFragmentResult(
                                    Phase.PhaseSecond::class.java.name,
                                    Bundle().apply {
                                        putParcelable(Phase.PhaseSecond::class.java.name, p2)
                                    })

                        }
                        else -> throw IllegalStateException()
                    }
                }
            }
        })
        // Goes through the activity's back handling, so the back callback registered below runs
        // the hide animation instead of popping at once.
        binding.buttonBack.setOnSingleClickListener {
            requireActivity().onBackPressed()
        }

        binding.editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // Each edit sends the whole current text, and an empty string when the editable is
                // null, so the feature always gets the full name.
                viewListener!!.notifyListener(
                    TemplateCreatingEvent.ChangeTemplateName(
                        editable?.toString().orEmpty()
                    )
                )
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int,
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })

        // Marks the save as Submitting before anything else, because the show and precheck
        // listeners check that state when their results come back.
        binding.buttonSave.setOnSingleClickListener {
            saveState = SaveState.Submitting
            // Hides the soft keyboard using whichever view holds focus in the activity. With no
            // focused view this step is skipped.
            val focus = requireActivity().currentFocus
            focus?.let {
                val inputMethodManager =
                    focus.context?.let { context ->
                        ContextCompat.getSystemService(context, InputMethodManager::class.java)
                    }
                inputMethodManager?.hideSoftInputFromWindow(focus.windowToken, 0)
            }
            // The inputs stay disabled until a precheck result arrives while saveState is Idle.
            binding.buttonBack.isEnabled = false
            binding.editText.isEnabled = false
            binding.buttonSave.isEnabled = false
            ServiceLocator.ciceroneManager!!
                .navigatorHolder!!
                .router
                .navigateTo(Screen.ProfileScreen())
        }

        // Bound to viewLifecycleOwner, so the callback is removed with the view. While it is
        // registered, back animates to hide instead of the default behaviour.
        requireActivity()
            .onBackPressedDispatcher
            .addCallback(viewLifecycleOwner) {
                phase = Phase.PhaseFirst
                binding.motionContainer.transitionToState(R.id.hide)
            }

        // Accepted only while Submitting; the result content is read but not used, and the
        // listener then navigates to CardScreen.
        requireActivity()
            .supportFragmentManager
            .setFragmentResultListener(
                BlurFragment2.Command2.PrecheckResult::class.java.name,
                viewLifecycleOwner,
            ) { _, bundle ->
                bundle.getParcelable<BlurFragment2.Command2.PrecheckResult>(
                    BlurFragment2.Command2.PrecheckResult::class.java.name
                )
                if (saveState != SaveState.Submitting) {
                    throw IllegalStateException()
                }
                ServiceLocator.ciceroneManager!!
                    .navigatorHolder!!
                    .router
                    .navigateTo(
                        Screen.CardScreen(),
                    )
            }

        // Exits the current screen in both handled states. Idle returns the form to editable,
        // while Submitted starts the closing animation as PhaseSecond.
        requireActivity()
            .supportFragmentManager
            .setFragmentResultListener(
                BlurFragment2.Command2.PrecheckParcel::class.java.name,
                viewLifecycleOwner,
            ) { _, b ->
                b
                    .getParcelable<BlurFragment2.Command2.PrecheckParcel>(BlurFragment2.Command2.PrecheckParcel::class.java.name)
                when (saveState) {
                    SaveState.Idle -> {
                        ServiceLocator.ciceroneManager!!
                            .navigatorHolder!!
                            .router
                            .exit()
                        binding.buttonBack.isEnabled = true
                        binding.editText.isEnabled = true
                        binding.buttonSave.isEnabled = true
                    }
                    SaveState.Submitted -> {
                        ServiceLocator.ciceroneManager!!
                            .navigatorHolder!!
                            .router
                            .exit()
                        phase = Phase.PhaseSecond
                        binding.motionContainer.transitionToState(R.id.hide)
                    }
                    // No Idle or Submitted state has been set yet, so a precheck result here
                    // breaks the expected order.
                    null,
                    SaveState.Submitting,
                    -> throw IllegalStateException()
                }
            }

        requireActivity()
            .supportFragmentManager
            .setFragmentResultListener(
                ProgressFragment.TransitionResult.ShowResult::class.java.name,
                viewLifecycleOwner,
            ) { key, bundle1 ->
                bundle1.getParcelable<ProgressFragment.TransitionResult.ShowResult>(
                    ProgressFragment.TransitionResult.ShowResult::class.java.name
                )
                // Clears the stored result so it is not delivered again to a listener registered
                // later.
                requireActivity()
                    .supportFragmentManager
                    .clearFragmentResult(ProgressFragment.TransitionResult.ShowResult::class.java.name)
                // Turns a pending submit into a Submit event for the feature. Clearing saveState
                // to null first means a repeated show result is ignored rather than submitted
                // twice.
                when (saveState) {
                    SaveState.Submitting -> {
                        saveState = null
                        viewListener!!.notifyListener(TemplateCreatingEvent.Submit)
                    }
                    null -> Unit
                    SaveState.Submitted,
                    SaveState.Idle,
                    -> throw IllegalStateException()
                }
            }

        requireActivity()
            .supportFragmentManager
            .setFragmentResultListener(
                ProgressFragment.TransitionResult.HideResult::class.java.name,
                viewLifecycleOwner,
            ) { key, bundle1 ->
                bundle1.getParcelable<ProgressFragment.TransitionResult.HideResult>(
                    ProgressFragment.TransitionResult.HideResult::class.java.name
                )
                // Clears the stored result as the show listener does, then routes by outcome.
                // Submitted goes to ReportScreen and Idle to StatementScreen, each after exiting
                // the current screen.
                requireActivity()
                    .supportFragmentManager
                    .clearFragmentResult(ProgressFragment.TransitionResult.HideResult::class.java.name)
                when (saveState) {
                    is SaveState.Submitted -> {
                        ServiceLocator.ciceroneManager!!
                            .navigatorHolder!!
                            .router
                            .exit()
                        ServiceLocator.ciceroneManager!!
                            .navigatorHolder!!
                            .router
                            .navigateTo(Screen.ReportScreen())
                    }
                    is SaveState.Idle -> {
                        ServiceLocator.ciceroneManager!!
                            .navigatorHolder!!
                            .router
                            .exit()
                        ServiceLocator.ciceroneManager!!
                            .navigatorHolder!!
                            .router
                            .navigateTo(Screen.StatementScreen())
                    }
                    else -> throw IllegalStateException()
                }
            }

        // A confirmation closes the current screen, records Submitted, and asks the blur screen to
        // hide by posting Hide under its own class name.
        requireActivity()
            .supportFragmentManager
            .setFragmentResultListener(
                CreateEvents.Action.Confirm::class.java.name,
                viewLifecycleOwner
            ) { _, b ->
                b
                    .getParcelable<CreateEvents.Action.Confirm>(CreateEvents.Action.Confirm::class.java.name)
                ServiceLocator.ciceroneManager!!
                    .navigatorHolder!!
                    .router
                    .exit()
                // saveState is set before Hide is posted, so listeners that run later see
                // Submitted.
                saveState = SaveState.Submitted
                requireActivity()
                    .supportFragmentManager
                    .setFragmentResult(
                        BlurFragment2.Event.Hide::class.java.name,
                        Bundle().apply {
                            putParcelable(
                                BlurFragment2.Event.Hide::class.java.name,
                                BlurFragment2.Event.Hide,
                            )
                        })
            }

        // Mirrors the Confirm listener but records Idle, which later routes to the re-enabled form
        // or to StatementScreen.
        requireActivity()
            .supportFragmentManager
            .setFragmentResultListener(
                TransferTemplateCreatingFailedFragment.Action.CloseAction::class.java.name,
                viewLifecycleOwner
            ) { key, bundle ->
                bundle.getParcelable<TransferTemplateCreatingFailedFragment.Action.CloseAction>(
                    TransferTemplateCreatingFailedFragment.Action.CloseAction::class.java.name
                )
                ServiceLocator.ciceroneManager!!
                    .navigatorHolder!!
                    .router
                    .exit()
                saveState = SaveState.Idle
                requireActivity()
                    .supportFragmentManager
                    .setFragmentResult(
                        BlurFragment2.Event.Hide::class.java.name,
                        Bundle().apply {
                            putParcelable(
                                BlurFragment2.Event.Hide::class.java.name,
                                BlurFragment2.Event.Hide,
                            )
                        })
            }

        // The feature is created and initialized before the binder below connects it, and it is
        // reset in onDestroyView.
        presenter = TransferTemplateCreatingFeature().apply { initialize() }
        viewListener = object : Navigator<CopyableState, ViewEvent>() {

            // Supplies the fragment's current view, which is null when no view exists.
            override fun provideView(): View? = this@TransferTemplateFragment.view

            override fun handleEvent(view: View, event: ViewEvent) {
                // Only TemplateCreatingEvent values are expected. Any other event type fails this
                // cast with ClassCastException.
                val templateEvent = event as TemplateCreatingEvent
                // snapshotState is called on every incoming event before it is dispatched.
                presenter?.snapshotState()
                when (templateEvent) {
                    is TemplateCreatingEvent.Cancel -> {
                        // Cancel records Submitted and Dismiss records Idle; both then post the
                        // same DismissResult, so only saveState tells the later results apart.
                        saveState = SaveState.Submitted
                        requireActivity()
                            .supportFragmentManager
                            .setFragmentResult(
                                ProgressFragment.FragmentResult.DismissResult::class.java.name,
                                Bundle().apply {
                                    putParcelable(
                                        ProgressFragment.FragmentResult.DismissResult::class.java.name,
                                        ProgressFragment.FragmentResult.DismissResult
                                    )
                                })
                    }
                    is TemplateCreatingEvent.Dismiss -> {
                        saveState = SaveState.Idle
                        requireActivity()
                            .supportFragmentManager
                            .setFragmentResult(
                                ProgressFragment.FragmentResult.DismissResult::class.java.name,
                                Bundle().apply {
                                    putParcelable(
                                        ProgressFragment.FragmentResult.DismissResult::class.java.name,
                                        ProgressFragment.FragmentResult.DismissResult
                                    )
                                })
                    }
                    else -> throw IllegalStateException()
                }
            }

            override fun render(view: View, state: CopyableState) {
                // The save button's enabled flag follows buttonEnabled from each rendered
                // TemplateCreatingState.
                binding.buttonSave.isEnabled = (state as TemplateCreatingState).buttonEnabled
            }
        }

        val formatter = DateFormatter()

        // Binds in both directions, view to feature and feature to view, before start, and only
        // then is the account history id sent.
        formatter.bindFirst(viewListener!!, presenter!!)
        formatter.bindSecond(presenter!!, viewListener!!)
        formatter.start()
        controller = formatter
        // The first event gives the feature the account history id taken from the arguments.
        viewListener!!.notifyListener(TemplateCreatingEvent.SelectAccountHistory(args.accountHistoryID))
        // Plays the entry transition, which ends in the creating state that the transition
        // listener ignores.
        binding.motionContainer.transitionToState(R.id.creating)
    }
}

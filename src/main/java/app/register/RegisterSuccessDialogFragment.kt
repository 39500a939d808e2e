package app.register

import android.content.DialogInterface
import app.services.ServiceLocator
import com.elrovel.R
import elrovel.ui.dialog.SuccessDialogFragment
import screens.Screen

/**
 * Register Success fragment.
 */
class RegisterSuccessDialogFragment : SuccessDialogFragment() {

    /**
     * Called to initialize the dialog's title
     */
    override fun getTitle(): String =
        getString(R.string.fragment_register_success__title)

    /**
     * Called to initialize the dialog's description
     */
    override fun getDescription(): String =
        getString(R.string.fragment_register_success__description)

    /**
     * Called when the dialog is dismissed.
     */
    override fun onDismiss(dialog: DialogInterface) {
        // Throws if ciceroneManager or navigatorHolder is null. The current screen is replaced,
        // not stacked, so back does not return here.
        ServiceLocator.ciceroneManager!!
            .navigatorHolder!!
            .router
            .replaceScreen(Screen.WelcomeScreen())
        // Navigation runs before the superclass dismissal.
        super.onDismiss(dialog)
    }
}
